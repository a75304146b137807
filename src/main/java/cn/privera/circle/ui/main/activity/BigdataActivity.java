// Written from its caller MessageReceiver (a push of type webPage, extra url): shows that web page.
package cn.privera.circle.ui.main.activity;

public class BigdataActivity extends WebActivity {

    @Override
    protected String uri() {
        // The address comes unchanged from the url extra, and nothing here sets a title.
        return getIntent().getStringExtra("url");
    }
}
