package com.ralrorex.model.distinct;

/**
 * 删除问题、回答或文章的返回，只看 result 里的 errno。
 */
public class DeleteDetailResponse extends BaseData {
}
