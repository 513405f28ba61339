/*
 * Shows an editable list of post components, each a text box, an image or a video cover, chosen
 * from EditComponent.type, with unknown types drawn as text. Text boxes write their trimmed text
 * back into the shared components list on every edit and report the total length of all text
 * components. Image and video cells size themselves from the screen width. Deletes, focus and
 * length changes go to a single ComponentListener, and the adapter itself never removes entries.
 * Until setComponents is called the list shows nothing, and mode only affects the text hints.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrorex.model.distinct.EditComponent;
import com.ralrorex.model.distinct.NewVideo;
import com.evrovan.groupwenwen.GlideApp;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.MediaUtil;

import java.io.File;
import java.util.List;

public class SogouEditComponentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private final LayoutInflater inflater;

    /**
     * Shared with the host. Text cells change entries in place, and the holders index it directly
     * with getAdapterPosition.
     */
    private List<EditComponent> components;

    public SogouEditComponentAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(this.context);
    }

    public void setComponents(List<EditComponent> eventEntity) {
        this.components = eventEntity;
        notifyDataSetChanged();
    }

    /**
     * Read only by text cells when they choose a hint; mode 1 also focuses an empty hinted box.
     */
    private int mode = 0; //1：回答，其他：正文
    public void setMode(int mode){
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // getItemViewType supplies the ordinal, and any value other than text or image, the video
        // ordinal included, inflates the video cell.
        if (viewType == ITEM_TYPE.ITEM_TYPE_TEXT.ordinal()) {
            View contentView = inflater.inflate(R.layout.sogou_item_text_component, parent, false);
            holder = new TextViewHolder(contentView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal()) {
            View contentView = inflater.inflate(R.layout.sogou_item_image_component, parent, false);
            holder = new ImageViewHolder(contentView);
        } else {
            View cameraView = inflater.inflate(R.layout.sogou_item_video_component, parent, false);
            holder = new VideoViewHolder(cameraView);
        }

        return holder;
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Text cells receive the component's content, and image and video cells its uri; the
        // holders read other fields through getAdapterPosition.
        if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.bind(components.get(position).content);
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.bind(components.get(position).uri);
        }else if(holder instanceof VideoViewHolder){
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.bind(components.get(position).uri);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Type 0 is text, 1 is image and 2 is video; any other value falls through to the text
        // layout.
        switch (components.get(position).type) {
            case 0:
                return ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
            case 1:
                return ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal();
            case 2:
                return ITEM_TYPE.ITEM_TYPE_VIDEO.ordinal();
        }
        return ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
    }

    /**
     * Zero when the list is unset or empty, so bind never runs against a null list.
     */
    @Override public int getItemCount() {
        if (components != null && components.size() > 0) {
            return components.size();
        }
        return 0;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        Button deleteButton;
        ImageView playButton;
        ImageView cover;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.id_item_image_component);
            deleteButton = itemView.findViewById(R.id.publish_delete_btn);
            playButton = itemView.findViewById(R.id.play_btn);

            // The cover spans the screen minus 24dp and keeps a 16:9 ratio. On a 1080 px screen at
            // 3x density that is 1080 − 72 = 1008 wide and 1008·9/16 = 567 high.
            int width = DisplayUtil.getScreenWidth(context)- DisplayUtil.dpToPx(context, 24f);
            int height = width*9/16;
            ViewGroup.LayoutParams params = cover.getLayoutParams();
            params.width = width;
            params.height = height;
            cover.requestLayout();
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Only the position is reported; removing the component and refreshing the
                    // list are left to the listener.
                    if (listener != null) {
                        listener.onDeleteClick(getAdapterPosition());
                    }
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The player gets the component's content string as both the video url and the
                    // picture, with a duration that MediaUtil measures from that same string.
                    EditComponent component = components.get(getAdapterPosition());
                    NewVideo newVideo = new NewVideo();
                    newVideo.setVideoUrl(component.content);
                    newVideo.setVideoPic(component.content);
                    newVideo.setVideoDuration(MediaUtil.getVideoDuration(component.content));

                    IntentNavigator.openPlayer(context, newVideo);
                }
            });

        }
        public void bind(Uri uri) {

            // A null uri leaves the view as it is. File uris load through a File built from the
            // uri path, and others load the uri directly; both decode at 210 by 210 to keep the
            // cover bitmap small.
            if (uri != null) {
                if (uri.toString().startsWith("file:")) {
                    GlideApp.with(cover)
                            .asBitmap().override(210, 210)
                            .load(new File(uri.getPath()))
                            .into(cover);
                } else {
                    GlideApp.with(cover)
                            .asBitmap().override(210, 210)
                            .load(uri)
                            .into(cover);
                }
            }
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{
        Button deleteButton;
        ImageView image;
        int maxWidth;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The widest an image may be drawn: the screen width minus 12dp on both sides, for
            // example 1080 − 2·36 = 1008 px at 3x density.
            maxWidth = DisplayUtil.getScreenWidth(itemView.getContext()) - 2*DensityUtil.dpToPx(itemView.getContext(), 12f);
            image = (ImageView) itemView.findViewById(R.id.id_item_image_component);
            deleteButton = itemView.findViewById(R.id.publish_delete_btn);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(getAdapterPosition());
                    }
                }
            });

        }

        /**
         * Picks each image's drawn size, either before loading or once it arrives. The size comes
         * from the URL when it carries one, from the loaded bitmap otherwise, or from the file
         * header for local images. A width of 100 px or more is scaled to maxWidth keeping the
         * ratio, and narrower images keep their own size.
         */
        public void bind(Uri uri) {

            int width = 0;
            int height = 0;

            if (uri != null) {
                //加载在线图片
                String path = uri.toString();
                // Any uri whose string starts with http is treated as an online image; everything
                // else is read as a local file path.
                if(path.startsWith("http")){

                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setBackgroundResource(R.color.color_F2F3F4);

                    // The Accept header asks for WebP first and allows any other type at lower
                    // priority.
                    GlideUrl glideUrl = new GlideUrl(path, new LazyHeaders.Builder()
                            .addHeader("Accept", "image/webp,*/*;q=0.8")
                            .build());


                    // A URL with at least five underscore-separated parts is taken to carry its
                    // size. For a_b_640_480_x.jpg, the third-to-last part, 640, is the width and
                    // the second-to-last, 480, is the height.
                    if(path.contains("_") && path.split("_").length >= 5){
                        //从URL中解析图片宽高
                        String[] tmp = path.split("_");
                        if(tmp != null && tmp.length >= 5){

                            // A part that is not a number sets width to 0, which sends the image
                            // down the placeholder path that measures on load.
                            try{
                                width = Integer.parseInt(tmp[tmp.length - 3]);
                                height = Integer.parseInt(tmp[tmp.length - 2]);
                            }catch (NumberFormatException e){
                                width = 0;
                            }

                            int displayWidth;
                            int displayHeight;
                            // With maxWidth 1008, a 640x480 URL is drawn 1008 by 1008·480/640 =
                            // 756, and a 60x40 one stays 60 by 40. An unknown size reserves 80 by
                            // 80 until the bitmap arrives.
                            if(width != 0 && height != 0){
                                if(width >= 100){
                                    displayWidth = maxWidth;
                                    displayHeight = (int)(maxWidth * height*1.0f/width);
                                }else{
                                    displayWidth = width;
                                    displayHeight = height;
                                }
                            }else{
                                displayWidth = 80;
                                displayHeight = 80;
                            }

                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
                            params.width = displayWidth;
                            params.height = displayHeight;

                            // When the size is known the view is already sized, so Glide loads
                            // straight into it. Otherwise the SimpleTarget resizes the view from
                            // the real bitmap before showing it.
                            if(width != 0 && height != 0){
                                GlideApp.with(itemView.getContext())
                                        .load(glideUrl)
                                        .into(image);
                            }else{
                                GlideApp.with(itemView.getContext())
                                        .asBitmap()
                                        .load(glideUrl)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                // The real bitmap size replaces the 80 by 80
                                                // placeholder, with the same 100 px scaling rule.
                                                int width = resource.getWidth();
                                                int height = resource.getHeight();
                                                ViewGroup.LayoutParams params = image.getLayoutParams();
                                                if (width >= 100) {
                                                    height = (int)(maxWidth * height*1.0f/width);
                                                    width = maxWidth;
                                                }
                                                params.width = width;
                                                params.height = height;
                                                image.setImageBitmap(resource);
                                            }
                                        });
                            }
                        }
                    }else{

                        // Without a size in the URL the size is only known once the bitmap arrives.
                        GlideApp.with(itemView.getContext())
                                .asBitmap()
                                .load(glideUrl)
                                .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                //获取图片实际宽高
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
                                // For a 2000x1500 bitmap and a maxWidth of 1008, the view becomes
                                // 1008 by 756.
                                if (width >= 100) {
                                    height = (int)(maxWidth * height*1.0f/width);
                                    width = maxWidth;
                                }
                                params.width = width;
                                params.height = height;
                                image.setImageBitmap(resource);
                            }
                        });
                    }
                }else{
                    //解析大图宽高
                    path = uri.getPath();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the header is read, so the dimensions are known without loading the
                    // full image.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    width = options.outWidth;
                    height = options.outHeight;

                    // Local images use the same rule: 100 px or wider is scaled to maxWidth,
                    // narrower keeps its size, and a zero size falls back to 80 by 80.
                    if(width != 0 && height != 0){
                        if(width >= 100){
                            height = (int)(maxWidth * height*1.0f/width);
                            width = maxWidth;
                        }
                    }else{
                        width = 80;
                        height = 80;
                    }

                    // The layout size and the override below both use the computed size, so the
                    // file is decoded at the drawn size instead of at full resolution.
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
                    params.width = width;
                    params.height = height;

                    //加载本地图片
                    GlideApp.with(itemView.getContext())
                            .load(new File(path))
                            .override(width, height)
                            .into(image);
                }
            }
        }
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {

        private EditText editText;

        public TextViewHolder(View itemView) {
            super(itemView);

            editText = (EditText) itemView.findViewById(R.id.id_item_text_component);

            // Focus reports the position and the EditText so the host can track which text box is
            // active.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        listener.onEditFocus(getAdapterPosition(), editText);
                    }
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Writes the trimmed text into the component at this position, then sums the
                // lengths of all non-empty text components, so the listener gets the total for the
                // whole post, not just this box. setText in bind also fires this watcher, so
                // binding stores the content trimmed and reports the total again.
                @Override public void afterTextChanged(Editable s) {
                    String content = editText.getText().toString().trim();
                    components.get(getAdapterPosition()).content = content;
                    int length = 0;
                    for(int i=0; i<components.size(); i++){
                        EditComponent entity = components.get(i);
                        if(entity.type == 0 && !TextUtils.isEmpty(entity.content)){
                            length += entity.content.length();
                        }
                    }
                    if (listener != null) {
                        listener.onTextLengthChanged(editText, length);
                    }
                }
            });
        }

        /**
         * The last component gets at least six lines so the trailing text box offers a larger
         * typing area; the others shrink to one line.
         */
        public void bind(String content) {
            if (components.size() - 1 == getAdapterPosition()) {
                editText.setMinLines(6);
            } else {
                editText.setMinLines(1);
            }
            // An empty component flagged isHint gets a prompt, and in mode 1 the cursor also moves
            // to the start and the box takes focus.
            if(TextUtils.isEmpty(content) && components.get(getAdapterPosition()).isHint){
                if(mode != 1){
                    editText.setHint("请输入正文");
                }else{
                    editText.setHint("请输入回答");
                    editText.setSelection(0);
                    editText.requestFocus();
                }
            }else{
                editText.setHint("");
            }
            // This runs after the block above and sets the hint again: the body prompt appears
            // when the list is a single text component, and any hint from above is otherwise
            // cleared.
            if(components !=null && components.size() == 1 && components.get(0).type == 0){
                editText.setHint("请输入正文");
            }else{
                editText.setHint("");
            }
            // Set last, after the hint and line settings are in place; this call fires the text
            // watcher.
            editText.setText(content);
        }
    }

    /**
     * The ordinals serve as the view type ids returned by getItemViewType.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_TEXT, ITEM_TYPE_IMAGE, ITEM_TYPE_VIDEO
    }

     /** 编辑器的监听及回调 **/

    private ComponentListener listener;

    /**
     * Callbacks from the cells to the host. onEditFocus is called without a null check, so a
     * listener must be set before any text box can take focus.
     */
    public interface ComponentListener {
        void onDeleteClick(int pos);

        void onEditFocus(int position, EditText editText);

        void onTextLengthChanged(EditText editText, int length);

    }

    public void setListener(ComponentListener listener) {
        this.listener = listener;
    }
}
