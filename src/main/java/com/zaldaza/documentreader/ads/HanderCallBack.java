/*
 * One-method callback; the ad code passes 0 on completion and 1 on banner failure.
 */
package com.zaldaza.documentreader.ads;

public interface HanderCallBack {
     void result(int  mLeftTimeDefault);
}
