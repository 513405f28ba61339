package com.ralrorex.model.distinct;

import java.util.List;

/**
 * 搜索内容或话题的返回。
 */
public class SearchResult extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 搜索结果一页：内容列表、话题列表、是否还有更多（1 有）和翻页锚点。
     */
    public static class DataBean {
        private List<TopicDataItem> searchList;
        private List<TopicListBean> topicList;
        private int hasMore;
        private String anchor;

        public List<TopicDataItem> getSearchList() {
            return searchList;
        }

        public void setSearchList(List<TopicDataItem> searchList) {
            this.searchList = searchList;
        }

        public List<TopicListBean> getTopicList() {
            return topicList;
        }

        public void setTopicList(List<TopicListBean> topicList) {
            this.topicList = topicList;
        }

        public int getHasMore() {
            return hasMore;
        }

        public void setHasMore(int hasMore) {
            this.hasMore = hasMore;
        }

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public static class TopicListBean {
            private TopicInfoBean topicInfo;

            public TopicInfoBean getTopicInfo() {
                return topicInfo;
            }

            public void setTopicInfo(TopicInfoBean topicInfo) {
                this.topicInfo = topicInfo;
            }

            /**
             * 搜到的话题。
             */
            public static class TopicInfoBean {
                private int tag_id;
                private String tag_name;
                private String desc;
                private String icon;
                private int isCurUserFollow;

                public int getTag_id() {
                    return tag_id;
                }

                public void setTag_id(int tag_id) {
                    this.tag_id = tag_id;
                }

                public String getTag_name() {
                    return tag_name;
                }

                public void setTag_name(String tag_name) {
                    this.tag_name = tag_name;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public int getIsCurUserFollow() {
                    return isCurUserFollow;
                }

                public void setIsCurUserFollow(int isCurUserFollow) {
                    this.isCurUserFollow = isCurUserFollow;
                }
            }
        }
    }
}
