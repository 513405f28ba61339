/*
 * Plain holder for a width, a height and clickable and visible flags, set in the constructor and
 * left public for later change.
 */
package com.evrovan.groupwenwen.state;

public class PageState {
    public boolean clickable;
    public int height;
    public boolean visible;
    public int width;

    public PageState(int width, int height, boolean clickable, boolean visible) {
        this.width = width;
        this.height = height;
        this.clickable = clickable;
        this.visible = visible;
    }
}
