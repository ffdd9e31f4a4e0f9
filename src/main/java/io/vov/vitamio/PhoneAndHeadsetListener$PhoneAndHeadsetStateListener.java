/*
 * Callback interface for headset plug/unplug and phone call start/end events.
 */
package io.vov.vitamio;

public  interface PhoneAndHeadsetListener$PhoneAndHeadsetStateListener {
    public void onHeadsetOn();

    public void onHeadsetOff();

    public void doOnPhoning();

    public void doOnPhoneOff();

}
