package com.quaderex.speederb.wxapi;

/**
 * Empty subclass that re-declares the base entry activity in this package.
 */
public class WXEntryActivity extends com.renrimex.blockchain.wxapi.WXEntryActivity {
	
}
