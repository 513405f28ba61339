/*
 * Empty fragment subclass; it adds nothing to `BaseFragment`.
 */
package com.evrovan.groupwenwen.fragment;

import com.evrovan.groupwenwen.ui.fragment.BaseFragment;

public class ChannelItemFragment extends BaseFragment{
}
