/*
 * Reuses HuodongFragment's page handling but starts from a different page.
 */
package cn.privera.circle.ui.main.fragment;

/**
 * 艺术旅游“我的”页（我的行程、订单），与活动页同样打开网页并处理跳转
 */
public class WodeFragment extends HuodongFragment {

    public WodeFragment() {
        uri = "https://m.travelcircle.example/view/travel_mine.html";
    }
}
