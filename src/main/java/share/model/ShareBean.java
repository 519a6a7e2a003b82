/*
 * Holds share content; empty-string defaults mean an unset field counts as absent to isEmpty
 * checks.
 */
package share.model;

public class ShareBean {
    public String shareTitle = "";
    public String shareTitleUrl = "";
    public String shareText = "";
    public String shareImageUrl = "";
    public String shareImagePath = "";
    public String url = "http://www.sharesite.example/";
    public String shareId= "";
}
