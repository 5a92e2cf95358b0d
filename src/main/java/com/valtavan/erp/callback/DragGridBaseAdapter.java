package com.valtavan.erp.callback;

/**
 * 可拖动排序的网格（DragGridView）所用适配器
 */
public interface DragGridBaseAdapter {
    /**
     * 把 oldPosition 的条目移到 newPosition
     */
    void reorderItems(int oldPosition, int newPosition);

    /**
     * 隐藏正在拖动的条目，-1 表示全部显示
     */
    void setHideItem(int hidePosition);

    /**
     * 删除 position 的条目
     */
    void deleteItem(int position);
}
