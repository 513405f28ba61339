package com.evrovan.groupwenwen.model;

/**
 * A group (社团) a post or answer can be published to: its id and its name.
 */
public class Group {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
