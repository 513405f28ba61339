/*
 * Response type that adds no fields or methods to BaseData.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;

public class DiscoverTabResult extends BaseData {
}
