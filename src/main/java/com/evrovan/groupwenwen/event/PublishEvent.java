package com.evrovan.groupwenwen.event;

/**
 * 列表项的点赞/评论状态变化事件，列表按 position 更新对应条目的计数
 */
public class PublishEvent {
    //内容类型，例如 0 问题，2 文章
    public int type;
    //条目在列表中的位置
    public int position;
    //是否新增了一次点赞
    public boolean praised;
    //是否新增了一条评论
    public boolean commented;

    public PublishEvent(int type, int position, boolean praised, boolean commented) {
        this.type = type;
        this.position = position;
        this.praised = praised;
        this.commented = commented;
    }
}
