package com.evrovan.groupwenwen.model;

/**
 * Adds no fields or methods beyond BaseData.
 */
public class DiscoverTabResult extends BaseData {
}
