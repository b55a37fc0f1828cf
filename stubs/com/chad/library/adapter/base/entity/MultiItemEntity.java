// A small replacement of the BaseRecyclerViewAdapterHelper library (com.chad.library.adapter.base), written for
// this project: an item that says which row type it is.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
