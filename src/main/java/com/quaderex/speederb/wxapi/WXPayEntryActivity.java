package com.quaderex.speederb.wxapi;

/**
 * Empty subclass that re-declares the base pay entry activity in this package.
 */
public class WXPayEntryActivity extends com.renrimex.blockchain.wxapi.WXPayEntryActivity {
	
}
