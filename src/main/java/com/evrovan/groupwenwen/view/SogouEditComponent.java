/*
 * Rich-text editor backed by a RecyclerView, where the components list holds the document as an
 * ordered run of items: type 0 for text, 1 for images and 2 for videos, judged by how the getters
 * count and serialize them. The adapter reports which text field has focus. insertComponents uses
 * that index and the cursor to split the text and place media between the halves, and deleting
 * media merges the text on either side. getRichText flattens the list into text with img and video
 * tags, and setRichText parses that same shape back. Insertion, deletion and setRichText notify
 * changeListener, and word counts from the adapter go to wordsCountListener.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralrorex.model.distinct.BaseInfo;
import com.ralrorex.model.distinct.EditComponent;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.model.distinct.VideoInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.adapter.SogouEditComponentAdapter;
import com.evrovan.groupwenwen.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SogouEditComponent extends RelativeLayout {

    private Context context;
    /**
     * Null until addTextComponent, setRichText or setText creates it; handed to the adapter
     * through setComponents.
     */
    private List<EditComponent> components;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SogouEditComponentAdapter adapter;
    /**
     * -1 means no text field is focused; set by onEditFocus and cleared by resetFocus.
     */
    private int focusedIndex = -1;
    private EditText focusedEditText;
    private ChangeListener changeListener;
    private WordsCountListener wordsCountListener;
    private View rootView;
    private VideoInfo videoInfo;

    public SogouEditComponent(Context context) {
        this(context, null);
    }

    public SogouEditComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SogouEditComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Appends an empty text item marked as a hint and passes the list and mode to the adapter;
     * insertComponents relies on at least this first item existing.
     */
    public void addTextComponent(int mode) {
        if (components == null) {
            components = new ArrayList<>();
        }
        EditComponent component = new EditComponent();
        component.type = 0;
        component.content = "";
        component.isHint = true;
        components.add(component);
        adapter.setComponents(components);
        adapter.setMode(mode);
    }

    public void addPhotos(ArrayList<PhotoInfo> photoInfos) {
        ArrayList<BaseInfo> datas = new ArrayList<>();
        datas.addAll(photoInfos);
        insertComponents(datas);
    }

    public void addVideos(ArrayList<VideoInfo> videoInfos) {
        ArrayList<BaseInfo> datas = new ArrayList<>();
        datas.addAll(videoInfos);
        insertComponents(datas);
    }

    public void setVideoInfo(VideoInfo info) {
        this.videoInfo = info;
    }

    /**
     * Splits the focused text at the cursor and places media between the halves when the focused
     * field holds non-blank text; otherwise it appends every item to the end. Example: one text
     * item "hello world" focused with the cursor at 5 and one photo gives [text "hello", photo,
     * text "world"]; two photos give [text "hello", photo, text "", photo, text "world"].
     */
    private void insertComponents(ArrayList<BaseInfo> infos) {
        //如果焦点在EditText上
        if (focusedIndex >= 0 && focusedEditText != null
                && !TextUtils.isEmpty(focusedEditText.getText().toString().trim())) {
            //分成三部分
            String text = focusedEditText.getText().toString();
            // trim drops whitespace at the split point, so "hello world" splits into "hello" and
            // "world" without the space.
            int cursorPos = focusedEditText.getSelectionStart();
            String beforeCursor = text.substring(0,cursorPos).trim();
            String afterCursor = text.substring(cursorPos).trim();
            boolean appentToBefore = false;
            boolean appendToAfter = false;
            // A neighbouring text item is folded into the matching half, so its text joins that
            // half instead of leaving two adjacent text items.
            if (focusedIndex > 0 && components.get(focusedIndex - 1).type == 0) {
                beforeCursor = components.get(focusedIndex - 1).content + beforeCursor;
                appentToBefore = true;
            }
            if (focusedIndex < components.size() - 1
                    && components.get(focusedIndex + 1).type == 0) {
                afterCursor += components.get(focusedIndex + 1).content;
                appendToAfter = true;
            }
            int lastInsertIndex = focusedIndex;
            //删掉原来的内容
            if (appentToBefore && appendToAfter) {
                components.remove(focusedIndex + 1);
                components.remove(focusedIndex);
                components.remove(focusedIndex - 1);
                lastInsertIndex -= 1;
            } else if (appentToBefore) {
                components.remove(focusedIndex);
                components.remove(focusedIndex - 1);
                lastInsertIndex -= 1;
            } else if (appendToAfter) {
                components.remove(focusedIndex + 1);
                components.remove(focusedIndex);
            } else {
                components.remove(focusedIndex);
            }

            //文本分成了三段：beforText、afterText和图片
            //先塞入beforeText
            EditComponent editComponent = new EditComponent();
            editComponent.type = 0;
            editComponent.content = beforeCursor;
            // lastInsertIndex advances after each add so the items land in order.
            components.add(lastInsertIndex++, editComponent);

            for (int i = 0; i < infos.size(); i++) {
                EditComponent imageComponent = new EditComponent();
                imageComponent.type = infos.get(i).type;
                imageComponent.uri = infos.get(i).uri;
                imageComponent.content = infos.get(i).path;
                imageComponent.duration = infos.get(i).duration;
                components.add(lastInsertIndex++, imageComponent);
                // Each media item is followed by a text item: the after-cursor text for the last
                // one and an empty anchor for the rest, so each media item sits between text
                // items.
                if (i == infos.size() - 1) {
                    //最后一张图片，考虑afterText
                    if (!TextUtils.isEmpty(afterCursor)) {
                        editComponent = new EditComponent();
                        editComponent.type = 0;
                        editComponent.content = afterCursor;
                        components.add(lastInsertIndex++, editComponent);
                    } else {
                        editComponent = new EditComponent();
                        editComponent.type = 0;
                        editComponent.content = "";
                        components.add(lastInsertIndex++, editComponent);
                    }
                } else {
                    //塞入一个edit作为下一个插入的锚
                    editComponent = new EditComponent();
                    editComponent.type = 0;
                    editComponent.content = "";
                    components.add(lastInsertIndex++, editComponent);
                }
            }
        } else {
            // Requires components to be non-empty; the first item stops being a hint once media is
            // added. Example: [text] plus two photos gives [text, photo, text "", photo, text ""].
            components.get(0).isHint = false;
            for (int i = 0; i < infos.size(); i++) {
                EditComponent component = new EditComponent();
                component.type = infos.get(i).type;
                component.uri = infos.get(i).uri;
                component.content = infos.get(i).path;
                component.duration = infos.get(i).duration;
                components.add(component);
                //塞入一个edit作为下一个插入的锚
                EditComponent edit = new EditComponent();
                edit.type = 0;
                edit.content = "";
                components.add(edit);
            }
        }
        adapter.setComponents(components);
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    private void initView() {
        rootView = inflate(context, R.layout.sogou_edit_component, this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_edit_component);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dpToPx(context, 5.0F)));
        adapter = new SogouEditComponentAdapter(context);
        adapter.setListener(new SogouEditComponentAdapter.ComponentListener() {
            // Keeps the field and index the adapter reports as focused; insertComponents reads
            // them on the next insertion.
            @Override
            public void onEditFocus(int index, EditText view) {
                focusedEditText = view;
                focusedIndex = index;
            }

            // Merges the text before and after the deleted media into one item. Example: [text
            // "a", photo, text "b"] with index 1 becomes [text "ab"]. The three removals below run
            // without checks, so index must lie between 1 and size-2, which the text-media-text
            // layout built by insertComponents provides.
            @Override
            public void onDeleteClick(int index) {
                String beforeText = "";
                String afterText = "";
                if (index > 0 && components.get(index -1).type == 0) {
                    beforeText = components.get(index -1).content;
                }
                if (index < components.size() -1 && components.get(index +1).type == 0) {
                    afterText = components.get(index +1).content;
                }
                String insertText = beforeText + afterText;

                // Removes the highest index first so index and index-1 still point at the intended
                // items.
                components.remove(index + 1);
                components.remove(index);
                components.remove(index - 1);

                EditComponent editComponent = new EditComponent();
                editComponent.type = 0;
                editComponent.content = insertText;
                components.add(index - 1, editComponent);
                adapter.notifyDataSetChanged();
                if (changeListener != null) {
                    changeListener.onChanged();
                }
            }

            @Override
            public void onTextLengthChanged(EditText editText, int length) {
                if (wordsCountListener != null) {
                    wordsCountListener.onWordsCountChanged(editText, length);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * After this, insertComponents appends media to the end instead of splitting a text field.
     */
    public void resetFocus() {
        focusedEditText = null;
        focusedIndex = -1;
    }

    public int getImageCount() {
        int count = 0;
        if (components != null && components.size() > 0) {
            for (EditComponent component : components) {
                if (component.type == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    public int getVideoCount() {
        int count = 0;
        if (components != null && components.size() > 0) {
            for (EditComponent component : components) {
                if (component.type == 2) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Example: [text "hi", image "/a.jpg"] gives hi<img src="/a.jpg"/>. A video writes its path as
     * src and its uri, or an empty string when the uri is null, as poster; setRichText reads this
     * exact shape back.
     */
    public String getRichText() {
        String result = "";
        if (components != null && components.size() > 0) {
            for (EditComponent component : components) {
                if (component.type == 0) {
                    result += component.content;
                } else if (component.type == 1) {
                    String imageResult = "<img src=\""+component.content+"\"/>";
                    result += imageResult;
                } else if (component.type == 2) {
                    String videoResult = component.uri != null ?
                            "<video src=\""+component.content+"\" poster=\""+component.uri.toString()+"\"></video>" :
                            "<video src=\""+component.content+"\" poster=\"\"></video>";
                    result += videoResult;
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds the list from a tagged string: the text before each tag becomes a trimmed text
     * item, followed by the media, and the trailing text comes last. Example: a<img src="p"/>b
     * gives [text "a", image "p", text "b"]. A tag with an empty src adds only its preceding text.
     */
    public void setRichText(String text) {
        if (components == null) {
            components = new ArrayList<>();
        }
        if (components != null && components.size() > 0) {
            components.clear();
        }
        // Matches only the img and video tag shapes written by getRichText; any other markup stays
        // part of the text.
        String regex = "<img src=\"[^\"]*\"\\s*(/)?>|" +"<video src=\"[^\"]*\" poster=\"[^\"]*\"\\s*></video>";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(text);
        while (matcher.find()) {
            StringBuffer sb = new StringBuffer();
            // Replacing the match with an empty string leaves sb holding just the text since the
            // previous match.
            matcher.appendReplacement(sb, "");
            EditComponent editComponent = new EditComponent();
            editComponent.type = 0;
            editComponent.content = sb.toString().trim();
            components.add(editComponent);
            String imageString = matcher.group();
            if (imageString.contains("<video")) {
                // 5 and 8 are the lengths of src=" and poster=", so start points just past the
                // opening quote.
                int start = imageString.indexOf("src=\"") + 5;
                int end = imageString.indexOf("\"", start);
                if (start >= end) {
                    continue;
                }
                String content = imageString.substring(start, end);
                EditComponent videoComponent = new EditComponent();
                videoComponent.type = 2;
                videoComponent.content = content;
                start = imageString.indexOf("poster=\"") + 8;
                end = imageString.indexOf("\"", start);
                String uri = imageString.substring(start, end);
                // A non-empty poster takes uri and duration from the videoInfo set through
                // setVideoInfo when one is present; otherwise the video's own path becomes its
                // uri.
                if (!TextUtils.isEmpty(uri)) {
                    if (videoInfo != null) {
                        videoComponent.uri = videoInfo.uri;
                        videoComponent.duration = videoInfo.duration;
                    } else {
                        videoComponent.uri = Uri.parse(content);
                    }
                } else {
                    videoComponent.uri = Uri.parse(content);
                }
                components.add(videoComponent);
            } else if (imageString.contains("<img")) {
                int start = imageString.indexOf("src=\"") + 5;
                int end = imageString.indexOf("\"", start);
                if (start >= end) {
                    continue;
                }
                String content = imageString.substring(start, end);
                EditComponent imageComponent = new EditComponent();
                imageComponent.type = 1;
                imageComponent.uri = Uri.parse(content);
                imageComponent.content = content;
                components.add(imageComponent);
            }
        }
        // The text after the last tag always adds a closing text item, so a string with no tags
        // yields a single text item.
        StringBuffer tail = new StringBuffer();
        matcher.appendTail(tail);
        EditComponent editComponent = new EditComponent();
        editComponent.type = 0;
        editComponent.content = tail.toString().trim();
        components.add(editComponent);

        adapter.setComponents(components);
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    /**
     * Concatenates text items only; media paths are left out.
     */
    public String getContent() {
        String result = "";
        if (components != null && components.size() > 0) {
            for (EditComponent component : components) {
                if (component.type == 0) {
                    result += component.content;
                }
            }
        }
        return result;
    }

    public List<String> getImageList() {
        List<String> result = new ArrayList<>();
        if (components != null && components.size() > 0) {
            for (EditComponent component : components) {
                if (component.type == 1) {
                    result.add(component.content);
                }
            }
        }
        return result;
    }

    public List<String> getVideoList() {
        List<String> result = new ArrayList<>();
        if (components != null && components.size() > 0) {
            for (EditComponent component : components) {
                if (component.type == 2) {
                    result.add(component.content);
                }
            }
        }
        return result;
    }

    /**
     * Overwrites only the first item's text, or adds a single text item when the list is empty;
     * adapter.setComponents runs only when the list is first created here.
     */
    public void setText(String text) {
        if (components != null && components.size() > 0) {
            components.get(0).content = text;
        } else {
            if (components == null) {
                components = new ArrayList<>();
                adapter.setComponents(components);
            }
            EditComponent component = new EditComponent();
            component.type = 0;
            component.content = text;
            components.add(component);
        }
        adapter.notifyDataSetChanged();
    }

    public interface ChangeListener {
        void onChanged();
    }

    public void setonChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface WordsCountListener {
        void onWordsCountChanged(EditText editText, int length);
    }

    public void setOnWordsCountChangeListener(WordsCountListener listener) {
        this.wordsCountListener = listener;
    }
}
