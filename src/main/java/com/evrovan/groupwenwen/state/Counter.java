/*
 * Holds one mutable int value behind a getter and setter.
 */
package com.evrovan.groupwenwen.state;

public class Counter {
    private int value;

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
