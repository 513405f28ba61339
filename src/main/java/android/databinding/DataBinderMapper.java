package android.databinding;

import android.view.View;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.binding.ArticleCardTitleBinding;
import com.evrovan.groupwenwen.binding.DiscoveryItemTitleBinding;
import com.evrovan.groupwenwen.binding.HomepageItemTitleBinding;
import com.evrovan.groupwenwen.binding.HomepageItemTopicTitleContentLayoutBinding;
import com.evrovan.groupwenwen.binding.HomepageItemTopicdetailContentLayoutBinding;
import com.evrovan.groupwenwen.binding.SearchResultContentImgLayoutBinding;
import com.evrovan.groupwenwen.binding.SearchResultContentLayoutBinding;
import com.evrovan.groupwenwen.binding.SearchResultContentVideoLayoutBinding;
import com.evrovan.groupwenwen.binding.SearchResultTitleLayoutBinding;
import com.evrovan.groupwenwen.binding.SearchResultTopicLayoutBinding;
import com.evrovan.groupwenwen.binding.TopicItemTitleBinding;

/**
 * What the data binding annotation processor would generate for this app (no processor runs
 * here): DataBindingUtil finds the binding class of a layout through it.
 */
class DataBinderMapper {

    /** The manifest's minSdkVersion; ViewDataBinding reads it. */
    final static int TARGET_MIN_SDK = 16;

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.article_card_title_layout:
                return ArticleCardTitleBinding.bind(view, bindingComponent);
            case R.layout.discovery_item_title:
                return DiscoveryItemTitleBinding.bind(view, bindingComponent);
            case R.layout.homepage_item_title:
                return HomepageItemTitleBinding.bind(view, bindingComponent);
            case R.layout.homepage_item_topic_title_content_layout:
                return HomepageItemTopicTitleContentLayoutBinding.bind(view, bindingComponent);
            case R.layout.homepage_item_topicdetail_content_layout:
                return HomepageItemTopicdetailContentLayoutBinding.bind(view, bindingComponent);
            case R.layout.search_result_content_img_layout:
                return SearchResultContentImgLayoutBinding.bind(view, bindingComponent);
            case R.layout.search_result_content_layout:
                return SearchResultContentLayoutBinding.bind(view, bindingComponent);
            case R.layout.search_result_content_video_layout:
                return SearchResultContentVideoLayoutBinding.bind(view, bindingComponent);
            case R.layout.search_result_title_layout:
                return SearchResultTitleLayoutBinding.bind(view, bindingComponent);
            case R.layout.search_result_topic_layout:
                return SearchResultTopicLayoutBinding.bind(view, bindingComponent);
            case R.layout.topic_item_title:
                return TopicItemTitleBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/article_card_title_layout_0":
                return R.layout.article_card_title_layout;
            case "layout/discovery_item_title_0":
                return R.layout.discovery_item_title;
            case "layout/homepage_item_title_0":
                return R.layout.homepage_item_title;
            case "layout/homepage_item_topic_title_content_layout_0":
                return R.layout.homepage_item_topic_title_content_layout;
            case "layout/homepage_item_topicdetail_content_layout_0":
                return R.layout.homepage_item_topicdetail_content_layout;
            case "layout/search_result_content_img_layout_0":
                return R.layout.search_result_content_img_layout;
            case "layout/search_result_content_layout_0":
                return R.layout.search_result_content_layout;
            case "layout/search_result_content_video_layout_0":
                return R.layout.search_result_content_video_layout;
            case "layout/search_result_title_layout_0":
                return R.layout.search_result_title_layout;
            case "layout/search_result_topic_layout_0":
                return R.layout.search_result_topic_layout;
            case "layout/topic_item_title_0":
                return R.layout.topic_item_title;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
