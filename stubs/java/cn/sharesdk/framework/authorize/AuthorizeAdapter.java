// Stands in for ShareSDK's AuthorizeAdapter, the hook on its authorisation page; the stand-in has no such page or logo.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
    public void onCreate() {
    }

    public void hideShareSDKLogo() {
    }
}
