package com.quaderex.speederb.wxapi;

/**
 * Empty subclass that re-declares the base payment activity in this package.
 */
public class PayActivity extends com.renrimex.blockchain.wxapi.PayActivity {
	
}
