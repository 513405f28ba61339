// Stand-in for the rest of the maker's passport SDK (not in the tree): base of the share contents.
package com.evrovan.passportsdk.share.entity;

public class BaseShareObject {
}
