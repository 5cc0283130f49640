// Stand-in for Android Support v4 Fragment: only named by Glide 3's Glide.with overloads; the app has no support fragments.
package android.support.v4.app;

public class Fragment {
}
