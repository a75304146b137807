// Local backend for tests (stands in for the app's servers): the mall and the sales shop. Mall items
// and categories (seed "mallItems", "mallCategories") and carts; artworks bought from ContentRoutes'
// "works" (the author sells); sales-shop items with their specs (seed "saleItems"); addresses with a
// default; orders with their states ("0" to pay, "2" to ship, "3" shipped, "4" received / to rate,
// "5" closed); the shipments a seller sends (what the buyer's tracking shows); tour and VIP orders;
// the payment requests. Sales-shop orders (buyNow) are the sale server's: only the sale token's paths
// (getOrder, unitepay) and the merged list see them, the mall's paths only the mall's. Payment answers only hand out an order string: paying is up to the payment
// stand-ins, which answer unpaid, so orders stay unpaid; only a test may mark one paid
// (/__backend/shop/pay). Mall paths take the mall token, sales paths the sale token (State.tokenCode:
// expired -> 555, unknown -> 558). Answers are single objects that the app wraps as {data:[...]}
// (Sort, Lists, ShopCart, AddressLi, Quanbu, DetailsXiangqing, ...).
package cn.privera.circle.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.*;

import static cn.privera.circle.backend.Backend.obj;
import static cn.privera.circle.backend.State.str;

public class ShopRoutes implements Routes {

    static final String IMG = "https://cdn.mall.example/files/";
    static final int PAGE = 10;
    /** The work types in the order of the app's codes 1..11 (utils.Dict.zplx). */
    static final String[] ZPLX = {"国画", "油画", "书法", "水墨", "版画", "水彩画", "素描", "色粉画", "艺术衍生品", "其他", "雕塑"};

    @Override
    public void register(Backend b) {
        State s = b.state;
        // ---- mall items (ProductListActivity, ListsAdapter) ----
        b.route("/app/item/categoryList", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            List<Object> res = new ArrayList<>();
            for (JsonElement e : s.list("mallCategories")) res.add(obj("id", str(o(e), "id"), "name", str(o(e), "name")));
            return obj("code", 200, "message", "成功", "result", res);
        });
        b.route("/app/item/itemList", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            List<Object> all = new ArrayList<>();
            for (JsonElement e : s.list("mallItems")) {
                JsonObject i = o(e);
                if (!r.p("category").isEmpty() && !r.p("category").equals(str(i, "category"))) continue;
                all.add(obj("productId", str(i, "productId"), "productName", str(i, "productName"), "subTitle", str(i, "subTitle"),
                        "productImageBig", IMG + str(i, "image"), "salePrice", i.get("salePrice").getAsLong()));
            }
            return obj("code", 200, "message", "成功", "result", obj("list", page(all, r.p("currentPage"))));
        });
        // ---- cart (ListsAdapter, ShopCartActivity, ShopCarAdapter, DeleteAdapter) ----
        b.route("/app/cart/addCart", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            JsonObject item = s.find("mallItems", "productId", r.p("productId"));
            if (item == null) return obj("code", 500, "message", "商品不存在");
            int n = num(r.p("productNum"));
            if (n < 1) return obj("code", 400, "message", "数量不正确");
            JsonArray cart = cart(s, r.p("token"));
            JsonObject c = inCart(cart, r.p("productId"));
            int total = n + (c == null ? 0 : c.get("productNum").getAsInt());
            if (total > item.get("limitNum").getAsInt()) return obj("code", 500, "message", "超出限购数量");
            if (c == null) {
                c = new JsonObject();
                c.addProperty("productId", r.p("productId"));
                c.addProperty("checked", true);
                cart.add(c);
            }
            c.addProperty("productNum", total);
            return obj("code", 200, "message", "加入购物车成功");
        });
        b.route("/app/cart/getCartList", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            List<Object> data = new ArrayList<>();
            long total = 0;
            boolean all = true;
            for (JsonElement e : cart(s, r.p("token"))) {
                JsonObject c = o(e), i = s.find("mallItems", "productId", str(c, "productId"));
                if (i == null) continue;
                boolean checked = c.get("checked").getAsBoolean();
                int n = c.get("productNum").getAsInt();
                if (checked) total += i.get("salePrice").getAsLong() * n;
                else all = false;
                data.add(obj("productId", str(i, "productId"), "productName", str(i, "productName"), "productImg", IMG + str(i, "image"),
                        "salePrice", i.get("salePrice").getAsLong(), "productNum", String.valueOf(n),
                        "limitNum", i.get("limitNum").getAsInt(), "checked", checked ? "1" : "0"));
            }
            return obj("code", 200, "message", "成功", "result", obj("total", yuan(total), "isAllChecked", all && !data.isEmpty(), "data", data));
        });
        b.route("/app/cart/checkAll", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            for (JsonElement e : cart(s, r.p("token"))) o(e).addProperty("checked", "true".equals(r.p("checked")));
            return obj("code", 200, "message", "成功");
        });
        b.route("/app/cart/updateCart", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            JsonObject c = inCart(cart(s, r.p("token")), r.p("productId"));
            JsonObject i = s.find("mallItems", "productId", r.p("productId"));
            if (c == null || i == null) return obj("code", 500, "message", "购物车中没有该商品");
            int n = num(r.p("productNum"));
            if (n < 1) return obj("code", 400, "message", "数量不正确");
            if (n > i.get("limitNum").getAsInt()) return obj("code", 500, "message", "超出限购数量");
            c.addProperty("productNum", n);
            if (!r.p("checked").isEmpty()) c.addProperty("checked", "true".equals(r.p("checked")));
            return obj("code", 200, "message", "成功");
        });
        // productId: ids joined by commas ("3,7,").
        b.route("/app/cart/deleteCartItem", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            List<String> ids = new ArrayList<>();
            for (String id : r.p("productId").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            if (ids.isEmpty()) return obj("code", 400, "message", "请选择商品");
            JsonArray cart = cart(s, r.p("token"));
            for (int k = cart.size() - 1; k >= 0; k--) if (ids.contains(str(o(cart.get(k)), "productId"))) cart.remove(k);
            return obj("code", 200, "message", "删除成功");
        });
        // ---- addresses (ConfiActivity, OrderformActivity, ManageaddressActivity, Add/EditAddressActivity) ----
        b.route("/app/address/queryAddressList", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            List<Object> res = new ArrayList<>();
            for (JsonObject a : addresses(s, user(s, r.p("token")))) res.add(address(a));
            return obj("code", 200, "message", "成功", "result", res);
        });
        b.route("/app/address/getAddressInfo", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            JsonObject a = ownAddress(s, r.p("token"), r.p("id"));
            return a == null ? obj("code", 500, "message", "地址不存在") : obj("code", 200, "message", "成功", "result", address(a));
        });
        b.route("/app/address/addAddress", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            String wrong = checkAddress(r, true);
            if (wrong != null) return obj("code", 400, "message", wrong);
            String uid = user(s, r.p("token"));
            JsonObject a = new JsonObject();
            a.addProperty("id", s.id());
            a.addProperty("userid", uid);
            a.addProperty("isDefault", 0);
            s.list("addresses").add(a);
            setAddress(s, a, r, addresses(s, uid).size() == 1);
            return obj("code", 200, "message", "添加成功");
        });
        // EditAddressActivity sends every field; ManageAddressAdapter only id and isDefault.
        b.route("/app/address/updateAddress", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            JsonObject a = ownAddress(s, r.p("token"), r.p("id"));
            if (a == null) return obj("code", 500, "message", "地址不存在");
            String wrong = checkAddress(r, false);
            if (wrong != null) return obj("code", 400, "message", wrong);
            setAddress(s, a, r, false);
            return obj("code", 200, "message", "修改成功");
        });
        b.route("/app/address/deleteAddress", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            JsonObject a = ownAddress(s, r.p("token"), r.p("id"));
            if (a == null) return obj("code", 500, "message", "地址不存在");
            s.list("addresses").remove(a);
            return obj("code", 200, "message", "删除成功");
        });
        // ---- orders: buy an artwork (ConfiActivity falg 2), buy now in the sales shop (falg 1, OrderformActivity) ----
        // The artwork is a work of ContentRoutes ("works", id = imgid); its author is the seller.
        b.route("/app/order/createOrderOfZuoPin", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            JsonObject w = ContentRoutes.work(s, r.p("hallindexId"));
            if (w == null) return obj("code", 500, "message", "作品不存在");
            if (str(w, "price").isEmpty()) return obj("code", 500, "message", "该作品暂不出售");
            if (r.p("userName").isEmpty() || r.p("tel").isEmpty() || r.p("streetName").isEmpty()) return obj("code", 400, "message", "请选择收货地址");
            for (JsonElement e : s.list("shopOrders")) {
                if (r.p("hallindexId").equals(str(o(e).getAsJsonArray("goodsList").get(0).getAsJsonObject(), "productId"))
                        && "234".contains(str(o(e), "orderStatus"))) return obj("code", 500, "message", "该作品已售出");
            }
            long cents = Math.round(Double.parseDouble(str(w, "price")) * 100);
            JsonObject g = goods(s, str(w, "imgid"), str(w, "name"), ContentRoutes.FILES + str(w, "yimg"), cents, 1, str(w, "userid"));
            int type = Arrays.asList(ZPLX).indexOf(ContentRoutes.typeName(s, w));
            g.addProperty("zpleibie", String.valueOf(type < 0 ? 10 : type + 1));
            g.addProperty("length", str(w, "length"));
            g.addProperty("width", str(w, "kuan"));
            g.addProperty("height", str(w, "gao"));
            g.addProperty("freight", str(w, "freight").isEmpty() ? "0" : str(w, "freight"));
            JsonObject order = order(s, user(s, r.p("token")), str(w, "userid"), g, r.p("userName"), r.p("tel"), r.p("streetName"));
            return obj("code", 200, "message", "下单成功", "result", str(order, "orderId"));
        });
        b.route("/api/order/buyNow", r -> {
            Object bad = bad(s, r.p("token"), "sale");
            if (bad != null) return bad;
            String uid = user(s, r.p("token"));
            JsonObject item = null, spec = null;
            for (JsonElement e : s.list("saleItems")) for (JsonElement g : o(e).getAsJsonArray("specs")) {
                if (r.p("itemId").equals(str(o(g), "id"))) {
                    item = o(e);
                    spec = o(g);
                }
            }
            if (spec == null) return obj("code", 500, "message", "商品不存在");
            int n = num(r.p("itemCount"));
            if (n < 1) return obj("code", 400, "message", "数量不正确");
            JsonObject a = r.p("addrId").isEmpty() ? null : s.find("addresses", "id", r.p("addrId"));
            if (a != null && !uid.equals(str(a, "userid"))) a = null;
            JsonObject def = null;
            for (JsonObject x : addresses(s, uid)) if (x.get("isDefault").getAsInt() == 1) def = x;
            String street = a != null ? street(a) : r.p("addr");
            JsonObject who = a != null ? a : def;
            if (street.isEmpty() || who == null) return obj("code", 400, "message", "请选择收货地址");
            JsonObject g = goods(s, str(item, "id"), str(item, "name") + " " + str(spec, "value"), IMG + str(item, "image"), spec.get("price").getAsLong(), n, str(item, "seller"));
            g.addProperty("freight", "0");
            JsonObject order = order(s, uid, str(item, "seller"), g, str(who, "receiver"), str(who, "phone"), street);
            order.addProperty("shop", "sale");
            return obj("code", 200, "message", "下单成功", "result", str(order, "orderId"));
        });
        // ---- order lists and details ----
        b.route("/app/order/orderList", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            return bad != null ? bad : orderList(s, "buyer", user(s, r.p("token")), r, false);
        });
        b.route("/app/sellorder/orderList", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            return bad != null ? bad : orderList(s, "seller", user(s, r.p("token")), r, false);
        });
        // QuanbuFragment's first page: the mall orders and the sales orders of the buyer.
        b.route("/api/mergeOrder/buyOrder", r -> {
            Object bad = bad(s, r.p("token1"), "mall");
            if (bad == null) bad = bad(s, r.p("token2"), "sale");
            return bad != null ? bad : orderList(s, "buyer", user(s, r.p("token1")), r, true);
        });
        // The seller's detail (OrdersellActivity) reads orderTotal as cents, the buyer's as yuan.
        for (String path : new String[]{"/app/order/orderDetail", "/app/sellorder/orderDetail"}) b.route(path, r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            JsonObject order = ownOrder(s, r.p("token"), r.p("orderId"), null);
            return order == null ? obj("code", 500, "message", "订单不存在")
                    : obj("code", 200, "message", "成功", "result", detail(order, path.contains("sellorder")));
        });
        b.route("/api/order/getOrder", r -> {
            Object bad = bad(s, r.p("token"), "sale");
            if (bad != null) return bad;
            JsonObject order = ownOrder(s, r.p("token"), r.p("orderId"), null);
            if (order == null) return obj("code", 500, "message", "订单不存在");
            List<Object> items = new ArrayList<>();
            for (JsonElement g : order.getAsJsonArray("goodsList")) items.add(obj("item", obj("name", str(o(g), "productName"))));
            return obj("code", 200, "message", "成功", "result", obj("totalPrice", String.valueOf(order.get("totalCents").getAsLong()),
                    "shList", Collections.singletonList(obj("orderItems", items))));
        });
        b.route("/app/order/cancelOrder", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            JsonObject order = ownOrder(s, r.p("token"), r.p("orderId"), "buyer");
            if (order == null) return obj("code", 500, "message", "订单不存在");
            if (!"0".equals(str(order, "orderStatus"))) return obj("code", 500, "message", "只能取消未付款的订单");
            order.addProperty("orderStatus", "5");
            return obj("code", 200, "message", "订单已取消");
        });
        b.route("/app/order/confirmReceipt", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            JsonObject order = ownOrder(s, r.p("token"), r.p("orderId"), "buyer");
            if (order == null) return obj("code", 500, "message", "订单不存在");
            if (!"3".equals(str(order, "orderStatus"))) return obj("code", 500, "message", "订单尚未发货");
            order.addProperty("orderStatus", "4");
            order.addProperty("finishDate", now());
            trace(s, str(order, "shippingCode"), "快件已签收，感谢使用" + str(order, "shippingName"));
            return obj("code", 200, "message", "确认收货成功");
        });
        // ---- shipping (SellQuanbuAdapter) and tracking (LogisticsActivity, order details) ----
        b.route("/app/logistics/expressNum", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            List<Object> res = new ArrayList<>();
            for (JsonElement e : s.list("expresses")) res.add(obj("com", str(o(e), "com"), "no", str(o(e), "no")));
            return obj("code", 200, "message", "成功", "result", obj("result", res));
        });
        // com: the carrier's code (Delivery.no); no: the tracking number.
        b.route("/app/sellorder/sendObj", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            JsonObject order = ownOrder(s, r.p("token"), r.p("orderId"), "seller");
            if (order == null) return obj("code", 500, "message", "订单不存在");
            JsonObject carrier = s.find("expresses", "no", r.p("com"));
            if (carrier == null) return obj("code", 400, "message", "请选择物流公司");
            if (r.p("no").trim().isEmpty()) return obj("code", 400, "message", "请填写运单号");
            if (!"2".equals(str(order, "orderStatus")) && !"1".equals(str(order, "orderStatus"))) return obj("code", 500, "message", "订单不是待发货状态");
            String name = str(carrier, "com"), no = r.p("no").trim();
            order.addProperty("orderStatus", "3");
            order.addProperty("shippingName", name);
            order.addProperty("shippingCode", no);
            order.addProperty("consignTime", now());
            trace(s, no, "卖家已发货，" + name + " 运单号 " + no);
            trace(s, no, "【" + name + "】快件已揽收");
            return obj("code", 200, "message", "发货成功");
        });
        b.route("/app/logistics/query", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            JsonObject ship = s.obj("shipments").getAsJsonObject(r.p("no"));
            if (ship == null) return obj("code", 500, "message", "暂无物流信息");
            return obj("code", 200, "message", "成功", "result", obj("result", obj("list", ship.getAsJsonArray("list"))));
        });
        // ---- tours and VIP (TourismPayActivity falg 1 and 2) ----
        b.route("/app/tourism/getTourismOrder", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            JsonObject t = s.find("tourOrders", "orderId", r.p("orderId"));
            return t == null ? obj("code", 500, "message", "订单不存在")
                    : obj("code", 200, "message", "成功", "result", obj("title", str(t, "title"), "price", str(t, "price")));
        });
        b.route("/app/tourism/createOrderOfVip", r -> {
            Object bad = bad(s, r.p("token"), "mall");
            if (bad != null) return bad;
            JsonObject v = s.find("vips", "id", r.p("id"));
            if (v == null) return obj("code", 500, "message", "会员类型不存在");
            JsonObject t = new JsonObject();
            t.addProperty("orderId", "V" + s.id());
            t.addProperty("userid", user(s, r.p("token")));
            t.addProperty("title", str(v, "vipname"));
            t.addProperty("price", str(v, "price"));
            t.addProperty("status", "0");
            s.list("tourOrders").add(t);
            return obj("code", 200, "message", "成功", "result", obj("orderId", str(t, "orderId"), "vipname", str(v, "vipname"), "price", str(v, "price")));
        });
        // ---- payment requests: an order string for the Alipay stand-in, which never pays ----
        b.route("/alipay/pay", r -> pay(s, r, "mall", false));
        b.route("/UnitePayService/unitepay/pay", r -> pay(s, r, "sale", false));
        b.route("/alipay/tourismPay", r -> pay(s, r, "mall", true));
        b.route("/alipay/tourismVipPay", r -> pay(s, r, "mall", true));
        b.route("/H5/wxpay", r -> {
            JsonObject order = s.find("shopOrders", "orderId", r.p("orderId"));
            if (order == null) order = s.find("tourOrders", "orderId", r.p("orderId"));
            if (order == null) return obj("code", "500", "msg", "订单不存在");
            // Here appId and paySign are empty, and no token is checked. WeChat Pay's app SDK
            // expects a request that the merchant has signed.
            return obj("code", "200", "msg", "成功", "data", obj("appId", "", "mchId", "local", "prepayId", "wx" + r.p("orderId"),
                    "nonceStr", s.id(), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "paySign", "", "signType", "MD5"));
        });
        // A test (never the app) marks an order paid: mall/sales orders go to "2" (to ship).
        b.route("/__backend/shop/pay", r -> {
            JsonObject order = s.find("shopOrders", "orderId", r.p("orderId"));
            JsonObject t = s.find("tourOrders", "orderId", r.p("orderId"));
            if (order != null && "0".equals(str(order, "orderStatus"))) {
                order.addProperty("orderStatus", "2");
                order.addProperty("payDate", now());
            } else if (t != null) t.addProperty("status", "1");
            else return obj("code", 500);
            return obj("code", 200);
        });
        // ---- sales shop (SealFragment / WebJsBridgeActivity web page, ConfiActivity falg 1 and 4) ----
        b.route("/api/shangpin/getDetail", r -> {
            JsonObject item = s.find("saleItems", "id", r.p("id"));
            if (item == null) return obj("code", 500, "message", "商品不存在");
            JsonObject seller = s.user(str(item, "seller"));
            List<Object> specs = new ArrayList<>();
            for (JsonElement g : item.getAsJsonArray("specs")) {
                long price = o(g).get("price").getAsLong();
                specs.add(obj("id", str(o(g), "id"), "strPrice", yuan(price), "price", price,
                        "dicts", Collections.singletonList(obj("value", str(o(g), "value")))));
            }
            return obj("code", 200, "message", "成功", "result", obj("name", str(item, "name"),
                    "shName", seller == null ? "" : str(seller, "username"), "shInfo", obj("headImg", seller == null ? "" : head(seller)),
                    "imgs", Collections.singletonList("files/" + str(item, "image")), "guigeData", specs));
        });
        // The sales cart is filled by the web shop only; the app reads it (table "saleCarts": userid ->
        // [{itemId, specId, itemCount}]).
        b.route("/api/buycart/getBuyCart", r -> {
            Object bad = bad(s, r.p("token"), "sale");
            if (bad != null) return bad;
            Map<String, List<Object>> bySeller = new LinkedHashMap<>();
            JsonArray cart = s.obj("saleCarts").getAsJsonArray(user(s, r.p("token")));
            for (JsonElement e : cart == null ? new JsonArray() : cart) {
                JsonObject item = s.find("saleItems", "id", str(o(e), "itemId"));
                if (item == null) continue;
                for (JsonElement g : item.getAsJsonArray("specs")) {
                    if (!str(o(g), "id").equals(str(o(e), "specId"))) continue;
                    bySeller.computeIfAbsent(str(item, "seller"), k -> new ArrayList<>()).add(obj("checked", 1,
                            "historyPrice", o(g).get("price").getAsLong(), "itemCount", str(o(e), "itemCount"),
                            "item", obj("name", str(item, "name"), "imgs", Collections.singletonList("files/" + str(item, "image")),
                                    "guigeData", Collections.singletonList(obj("dicts", Collections.singletonList(obj("value", str(o(g), "value"))))))));
                }
            }
            List<Object> res = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : bySeller.entrySet()) {
                JsonObject seller = s.user(e.getKey());
                res.add(obj("name", seller == null ? "" : str(seller, "username"), "headImg", seller == null ? "" : head(seller), "cartItems", e.getValue()));
            }
            return obj("code", 200, "message", "成功", "result", res);
        });
        // The sales shop's web page: its links are the ones SealFragment (host sale.gallery.example)
        // and WebJsBridgeActivity (any other host) turn into native screens.
        b.route("/", r -> {
            String p = r.host.startsWith("sale.") ? "http://protocol.gallery.example/" : "http://app.gallery.example/";
            StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>商城</title></head><body><h3>艺术商城</h3>");
            for (JsonElement e : s.list("saleItems")) {
                JsonObject i = o(e);
                h.append("<div><img src=\"").append(IMG).append(str(i, "image")).append("\" width=\"80\"><b>").append(str(i, "name")).append("</b>");
                for (JsonElement g : i.getAsJsonArray("specs")) {
                    h.append(" <a href=\"").append(p).append("?method=order&id=").append(str(o(g), "id")).append("&productId=").append(str(i, "id"))
                            .append("&num=1\">").append(str(o(g), "value")).append(" ¥").append(yuan(o(g).get("price").getAsLong())).append(" 立即购买</a>");
                }
                h.append("</div>");
            }
            h.append("<p><a href=\"").append(p).append("?method=settle\">去结算</a> <a href=\"").append(p).append("?method=login\">登录</a></p></body></html>");
            return new Backend.Res(200, "text/html;charset=utf-8", h.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // ---- after paying (SuccessfulActivity): works on sale to buy next (it shows four), images under /images/ ----
        b.route("/ys/web/app/artwork/getBuyerGuessHallIndex", r -> {
            List<Object> res = new ArrayList<>();
            for (JsonElement e : s.list("works")) {
                JsonObject w = o(e), author = s.user(str(w, "userid"));
                if (str(w, "price").isEmpty()) continue;
                res.add(obj("hallindexid", str(w, "imgid"), "phoneimg", str(w, "pcimg"), "price", str(w, "price"),
                        "zpname", str(w, "name"), "author", author == null ? "" : str(author, "username")));
            }
            return res;
        });
        b.route("/images/*", r -> FileRoutes.file(s, r.path.substring("/images/".length())));
    }

    // ---- helpers ----

    static JsonObject o(JsonElement e) {
        return e.getAsJsonObject();
    }

    /** null when the token is a live one of that kind ("mall", "sale"), else the 555 / 558 answer. */
    static Object bad(State s, String token, String kind) {
        int code = s.tokenCode(token);
        if (code != 558 && !kind.equals(str(s.obj("tokens").getAsJsonObject(token), "kind"))) code = 558;
        if (code == 555) return obj("code", 555, "message", "登录已过期，请重新登录");
        if (code == 558) return obj("code", 558, "message", "登录已失效，请重新登录");
        return null;
    }

    static String user(State s, String token) {
        return s.tokenUser(token);
    }

    static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Cents as yuan with two decimals: 268000 -> "2680.00". */
    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Page 1, 2, ... of PAGE rows (an empty or bad page number is page 1). */
    static List<Object> page(List<Object> all, String page) {
        int p = Math.max(1, num(page));
        return all.subList(Math.min(all.size(), (p - 1) * PAGE), Math.min(all.size(), p * PAGE));
    }

    static String head(JsonObject user) {
        String h = str(user, "headimg");
        return h.isEmpty() || h.contains("://") ? h : "https://cdn.portal.example/abd/" + h;
    }

    static JsonArray cart(State s, String token) {
        JsonObject carts = s.obj("carts");
        String uid = user(s, token);
        if (!carts.has(uid)) carts.add(uid, new JsonArray());
        return carts.getAsJsonArray(uid);
    }

    static JsonObject inCart(JsonArray cart, String productId) {
        for (JsonElement e : cart) if (productId.equals(str(o(e), "productId"))) return o(e);
        return null;
    }

    static List<JsonObject> addresses(State s, String uid) {
        List<JsonObject> res = new ArrayList<>();
        for (JsonElement e : s.list("addresses")) if (uid.equals(str(o(e), "userid"))) res.add(o(e));
        return res;
    }

    static JsonObject ownAddress(State s, String token, String id) {
        JsonObject a = s.find("addresses", "id", id);
        return a != null && user(s, token).equals(str(a, "userid")) ? a : null;
    }

    static Object address(JsonObject a) {
        return obj("id", str(a, "id"), "receiver", str(a, "receiver"), "phone", str(a, "phone"), "province", str(a, "province"),
                "city", str(a, "city"), "county", str(a, "county"), "address", str(a, "address"), "isDefault", a.get("isDefault").getAsInt());
    }

    static String street(JsonObject a) {
        return str(a, "province") + str(a, "city") + str(a, "county") + str(a, "address");
    }

    /** What is wrong with the address fields sent (all required when adding), or null. */
    static String checkAddress(Backend.Req r, boolean all) {
        if ((all || r.params.containsKey("receiver")) && r.p("receiver").trim().isEmpty()) return "收件人不能为空";
        if ((all || r.params.containsKey("phone")) && !r.p("phone").matches("1[0-9]{10}")) return "请填写正确手机号";
        if ((all || r.params.containsKey("province")) && r.p("province").isEmpty()) return "请选择所在地区";
        if ((all || r.params.containsKey("address")) && r.p("address").trim().isEmpty()) return "详细地址不能为空";
        return null;
    }

    /** Copies the fields sent; isDefault "1" (or the user's first address) makes it the only default. */
    static void setAddress(State s, JsonObject a, Backend.Req r, boolean first) {
        for (String k : new String[]{"receiver", "phone", "province", "city", "county", "address"}) {
            if (r.params.containsKey(k)) a.addProperty(k, r.p(k));
        }
        if (first || "1".equals(r.p("isDefault"))) {
            for (JsonObject x : addresses(s, str(a, "userid"))) x.addProperty("isDefault", 0);
            a.addProperty("isDefault", 1);
        } else if ("0".equals(r.p("isDefault"))) a.addProperty("isDefault", 0);
    }

    static JsonObject goods(State s, String id, String name, String img, long cents, int n, String sellerId) {
        JsonObject g = new JsonObject(), seller = s.user(sellerId);
        g.addProperty("productId", id);
        g.addProperty("productName", name);
        g.addProperty("productImg", img);
        g.addProperty("salePrice", cents);
        g.addProperty("num", n);
        g.addProperty("userName", seller == null ? "" : str(seller, "username"));
        g.addProperty("userHeadImg", seller == null ? "" : head(seller));
        return g;
    }

    /** A new unpaid order ("0") of one goods row; the total is price x count + freight. */
    static JsonObject order(State s, String buyer, String seller, JsonObject g, String name, String tel, String street) {
        long freight = Math.round(Double.parseDouble(str(g, "freight").isEmpty() ? "0" : str(g, "freight")) * 100);
        long total = g.get("salePrice").getAsLong() * g.get("num").getAsInt() + freight;
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "D" + s.id());
        order.addProperty("buyer", buyer);
        order.addProperty("seller", seller);
        order.addProperty("orderStatus", "0");
        order.addProperty("commentFalg", "0");
        order.addProperty("totalCents", total);
        order.addProperty("orderTotal", yuan(total));
        order.addProperty("freight", yuan(freight));
        order.addProperty("createDate", now());
        for (String k : new String[]{"payDate", "consignTime", "finishDate", "shippingName", "shippingCode"}) order.addProperty(k, "");
        JsonObject a = new JsonObject();
        a.addProperty("userName", name);
        a.addProperty("tel", tel);
        a.addProperty("streetName", street);
        order.add("addressInfo", a);
        JsonArray list = new JsonArray();
        list.add(g);
        order.add("goodsList", list);
        s.list("shopOrders").add(order);
        return order;
    }

    /** The order if the token's user is its buyer or seller (or the given one of them) and the token's shop has it, else null. */
    static JsonObject ownOrder(State s, String token, String orderId, String side) {
        JsonObject order = s.find("shopOrders", "orderId", orderId), t = s.obj("tokens").getAsJsonObject(token);
        if (order == null || t == null || !str(t, "kind").equals("sale".equals(str(order, "shop")) ? "sale" : "mall")) return null;
        String uid = user(s, token);
        boolean buyer = uid.equals(str(order, "buyer")), seller = uid.equals(str(order, "seller"));
        return (side == null ? buyer || seller : "buyer".equals(side) ? buyer : seller) ? order : null;
    }

    /** An order is rated once its buyer commented on its work (OrderevaluationActivity -> saveComment, ContentRoutes "comments"). */
    static boolean rated(State s, JsonObject order) {
        if ("1".equals(str(order, "commentFalg"))) return true;
        String work = str(order.getAsJsonArray("goodsList").get(0).getAsJsonObject(), "productId");
        for (JsonElement e : s.list("comments")) {
            if (!e.isJsonObject()) continue;
            JsonObject c = o(e);
            if (str(order, "buyer").equals(str(c, "userid")) && work.equals(str(c, "targetId"))) return true;
        }
        return false;
    }

    /** Quanbu: the orders of a buyer or seller, newest first, by status ("" = all) and rating. */
    static Object orderList(State s, String side, String uid, Backend.Req r, boolean withSale) {
        List<Object> all = new ArrayList<>();
        JsonArray orders = s.list("shopOrders");
        for (int k = orders.size() - 1; k >= 0; k--) {
            JsonObject order = o(orders.get(k));
            if (!uid.equals(str(order, side)) || !withSale && "sale".equals(str(order, "shop"))) continue;
            if (!r.p("status").isEmpty() && !r.p("status").equals(str(order, "orderStatus"))) continue;
            if (!r.p("commentFalg").isEmpty() && !r.p("commentFalg").equals(rated(s, order) ? "1" : "0")) continue;
            Map<String, Object> m = obj("orderId", str(order, "orderId"), "orderStatus", str(order, "orderStatus"),
                    "orderTotal", str(order, "orderTotal"), "freight", str(order, "freight"), "shippingCode", str(order, "shippingCode"),
                    "shippingName", str(order, "shippingName"), "commentFalg", rated(s, order) ? "1" : "0", "goodsList", order.get("goodsList"));
            all.add(m);
        }
        return obj("code", 200, "message", "成功", "result", obj("list", page(all, r.p("page"))));
    }

    /** DetailsXiangqing / SellXiangqing / Xiangqing: one order with its address and goods. */
    static Object detail(JsonObject order, boolean cents) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"orderId", "orderStatus", "orderTotal", "freight", "createDate", "payDate", "consignTime",
                "finishDate", "shippingName", "shippingCode"}) m.put(k, str(order, k));
        if (cents) m.put("orderTotal", str(order, "totalCents"));
        m.put("addressInfo", order.get("addressInfo"));
        m.put("goodsList", order.get("goodsList"));
        return m;
    }

    static void trace(State s, String no, String remark) {
        JsonObject ships = s.obj("shipments");
        if (!ships.has(no)) {
            JsonObject ship = new JsonObject();
            ship.add("list", new JsonArray());
            ships.add(no, ship);
        }
        ships.getAsJsonObject(no).getAsJsonArray("list").add(Backend.GSON.toJsonTree(obj("datetime", now(), "remark", remark)));
    }

    /** AliPay: the order string for an unpaid order of the token's user (tours: tourOrders). */
    static Object pay(State s, Backend.Req r, String kind, boolean tour) {
        Object bad = bad(s, r.p("token"), kind);
        if (bad != null) return bad;
        String subject, total;
        if (tour) {
            JsonObject t = s.find("tourOrders", "orderId", r.p("orderId"));
            if (t == null || !"0".equals(str(t, "status"))) return obj("code", 500, "message", "订单不存在或已支付");
            subject = str(t, "title");
            total = str(t, "price");
        } else {
            JsonObject order = ownOrder(s, r.p("token"), r.p("orderId"), "buyer");
            if (order == null || !"0".equals(str(order, "orderStatus"))) return obj("code", 500, "message", "订单不存在或已支付");
            subject = str(order.getAsJsonArray("goodsList").get(0).getAsJsonObject(), "productName");
            total = str(order, "orderTotal");
        }
        // This order string carries only out_trade_no, total_amount and subject, with no app id
        // and no sign. The Alipay SDK takes order strings that the merchant has signed.
        return obj("code", 200, "message", "成功", "result", obj("orderString",
                "out_trade_no=" + r.p("orderId") + "&total_amount=" + total + "&subject=" + subject));
    }
}
