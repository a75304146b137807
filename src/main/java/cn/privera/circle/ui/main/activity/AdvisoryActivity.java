// Written from its caller FirstAdapter (an article card of the discover feed, extra id): the article,
// shown as the news_details page that AidingsAdapter and ArtcleAdapter open for an article id.
package cn.privera.circle.ui.main.activity;

public class AdvisoryActivity extends WebActivity {

    @Override
    protected String uri() {
        title.setText("资讯");
        // The id extra is appended as it is, so a missing extra puts the text null into the query;
        // the device value is always android.
        return "https://m.gallery.example/view/news_details.html?id=" + getIntent().getStringExtra("id") + "&device=android";
    }
}
