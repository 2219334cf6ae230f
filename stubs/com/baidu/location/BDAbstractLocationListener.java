// Stand-in for the Baidu location SDK: the abstract form of BDLocationListener.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
