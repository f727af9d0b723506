// Stand-in for ShareSDK (cn.sharesdk.framework), which is not served here.
// No sharing platform can be reached here: every share ends in the listener's onError.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " can't be reached"));
        }
    }

    public static class ShareParams {
        // Nothing is sent anywhere, so the values are not kept.

        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setUrl(String url) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setComment(String comment) {
        }

        public void setSite(String site) {
        }

        public void setText(String text) {
        }
    }
}
