package com.norromex.reels;

/** TEMPORARY stand-in so this branch builds alone: the real ReelFeedActivity is issue 10's (pending); delete this file when it lands. */
public class ReelFeedActivity extends android.app.Activity {
}
