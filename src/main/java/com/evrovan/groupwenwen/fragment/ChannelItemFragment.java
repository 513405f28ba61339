package com.evrovan.groupwenwen.fragment;

/**
 * Has no members of its own; all behaviour comes from BaseFragment.
 */
public class ChannelItemFragment extends BaseFragment{
}
