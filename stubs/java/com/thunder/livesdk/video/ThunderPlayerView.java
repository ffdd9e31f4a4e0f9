/* Stand-in for the Thunder live SDK (com.thunder.livesdk), not served: a player view type. */
package com.thunder.livesdk.video;

public class ThunderPlayerView {}
