// Written from its caller MyFragment (row "大数据", no extras): the big-data page of the society, a web
// page of the app's H5 site.
package cn.privera.circle.ui.main.activity;

public class BigActivity extends WebActivity {

    @Override
    protected String uri() {
        // The title is set to 大数据 before the fixed page address is returned; no extras are read.
        title.setText("大数据");
        return "https://m.portal.example/view/bigdata.html";
    }
}
