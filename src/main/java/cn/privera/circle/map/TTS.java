/*
 * Speech contract: init, speak text, stop, query playing, destroy, and take an ICallBack.
 */
package cn.privera.circle.map;

public interface TTS
{
    public void init();
    public void playText(String str);
    public void destroy();
    public void stopSpeak();
    public void setCallback(ICallBack callback);
    public boolean isPlaying();
}
