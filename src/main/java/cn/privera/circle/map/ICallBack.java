/*
 * Callback contract receiving a single integer total length on completion.
 */
package cn.privera.circle.map;

public interface ICallBack {
    public void onCompleted(int totalLen);
}
