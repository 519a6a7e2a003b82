/*
 * Hides the ShareSDK logo on the authorization page when it is created.
 */
package share.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAdapter extends AuthorizeAdapter {
	public void onCreate()
	{
		hideShareSDKLogo();
	}
}
