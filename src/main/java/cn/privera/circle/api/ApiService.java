/*
 * Holds every remote endpoint the app calls as a string constant, so callers read a field instead
 * of assembling URLs. Mall endpoints are built by appending a path to shopurl and sale endpoints
 * by appending to sale. Most of the rest are written out as complete strings with no shared prefix
 * field. Interface fields are implicitly public, static and final, and these initializers are
 * constant expressions, so the compiler inlines each value into the classes that use it. A changed
 * URL therefore reaches a caller only after that caller is recompiled.
 */
package cn.privera.circle.api;

public interface ApiService {

    /**
     * 商场功能相关
     */
    public static final String shopurl = "https://mall.portal.example";    //商场服务
    /**
     * Each entry in this block is shopurl plus a path, so moving the mall to another host needs
     * only shopurl changed. The concatenation is still a compile-time constant, so callers must be
     * rebuilt to see the change.
     */
    String itemList = shopurl + "/app/item/itemList";   //商品列表接口
    String categoryList = shopurl + "/app/item/categoryList";   //商品类型接口
    String getCartList = shopurl + "/app/cart/getCartList";    //购物车列表信息
    String addCart = shopurl + "/app/cart/addCart";           //添加到购物车
    String checkAll = shopurl + "/app/cart/checkAll";           //购物车全选
    String deleteCartItem = shopurl + "/app/cart/deleteCartItem";       //删除购物车商品
    String createOrderByCart = shopurl + "/app/order/createOrderByCart";  //购物车商品创建订单
    String updateCart = shopurl + "/app/cart/updateCart";     //更新购物车商品数量
    String expressNum = shopurl + "/app/logistics/expressNum";       //物流公司编号
    String query = shopurl + "/app/logistics/query";      //查询物流信息
    /**
     * createOrderOfZuoPin and createOrderOfVip share the mall host but sit under different path
     * groups, order versus tourism. Pick the field rather than deriving one path from the other.
     */
    String createOrderOfZuoPin = shopurl + "/app/order/createOrderOfZuoPin";      //作品创建订单
    String createOrderOfVip = shopurl + "/app/tourism/createOrderOfVip";         //购买VIP创建订单
    /**
     * buyNow is a full literal on the sale host, built from neither shopurl nor sale. It keeps its
     * value when either prefix changes, even though it is listed among the mall entries.
     */
    String buyNow = "https://sale.portal.example/api/order/buyNow";  //立即购买
    String deleteAddress = shopurl + "/app/address/deleteAddress";   //删除地址
    /**
     * updateAddress targets the mall, while UpdateAddress further down targets the user centre.
     * The names differ only in the case of the first letter, and Java treats them as two separate
     * fields, so it is easy to pick the wrong one.
     */
    String updateAddress = shopurl + "/app/address/updateAddress";   //修改地址
    String queryAddressList = shopurl + "/app/address/queryAddressList";      //获取地址列表
    String cancelOrder = shopurl + "/app/order/cancelOrder";            //取消订单
    String confirmReceipt = shopurl + "/app/order/confirmReceipt";      //确认收货
    String orderDetail = shopurl + "/app/order/orderDetail";      //查询订单详情
    String orderList = shopurl + "/app/order/orderList";      //查询订单列表
    /**
     * The shop suffix separates this mall address lookup from getAddressInfo, which queries the
     * main service's address data by keyword.
     */
    String getAddressInfoshop = shopurl + "/app/address/getAddressInfo";      //获取地址信息接口
    /**
     * This is the mall's OpenId token call. TokenByOpenId below makes the same kind of lookup on
     * the sale service, so the field chosen decides which service issues the token.
     */
    String getTokenByOpenId = shopurl + "/app/token/getTokenByOpenId";   //根据OpenId获取token
    /**
     * The three payment entries share the mall host and differ only in the last path segment:
     * plain orders, other trades and VIP purchases each have their own field.
     */
    String alipay = shopurl + "/alipay/pay";      //支付宝支付地址
    String tourismPay = shopurl + "/alipay/tourismPay";      //支付宝其它买卖
    String tourismVipPay = shopurl + "/alipay/tourismVipPay";      //VIP支付
    /**
     * The sellorder group mirrors orderList and orderDetail for the selling side. The order fields
     * above cover what the user bought, these cover what they sold, and sendObj ships a sold
     * order.
     */
    String sellorderList = shopurl + "/app/sellorder/orderList";      //出售订单列表
    String sellorderDetail = shopurl + "/app/sellorder/orderDetail";      //出售订单详情
    String sendObj = shopurl + "/app/sellorder/sendObj";      //出售订单发货接口
    String applyMoney = shopurl + "/app/applyMoney";      //提现申请
    String myWallet = shopurl + "/app/money/myWallet";      //我的钱包
    String moneyDetail = shopurl + "/app/money/moneyDetail";      //资金明细

    /**
     * This is one declaration with several declarators. sale must come first because the later
     * initializers read it by simple name, and using it before its declarator is an illegal
     * forward reference, so reordering these lines breaks compilation.
     */
    String
            sale = "https://sale.portal.example/api",                   //销售服务
            getDetail = sale + "/shangpin/getDetail",                      //获取商品详情
            getBuyCart = sale + "/buycart/getBuyCart",                      //获取购物车信息
            buyOrder = sale + "/mergeOrder/buyOrder",                      //购物车提交订单
            generateOrder = sale + "/order/generateOrder",                      //生成订单
            getOrder = sale + "/order/getOrder",                      //查看订单
            login = sale + "/sys/login",                   //登陆
            getTokenByOld = sale + "/sys/getTokenByOld";                      //旧数据换取token
    /**
     * salepay is an absolute literal on the sale host with a different root path, so it does not
     * follow changes to sale.
     */
    String salepay = "https://sale.portal.example/UnitePayService/unitepay/pay";//统一支付
    /**
     * saleurl is the CDN root and imageurl is the same host with a further folder. imageurl
     * carries the same value as ApiConstants.imgurl but is declared separately, so editing one
     * leaves the other unchanged.
     */
    String saleurl = "https://cdn.portal.example/"; //销售图片服务器
    String imageurl = "https://cdn.portal.example/abd/"; //图片服务器
    /**
     * home is the main-service prefix that the literals below repeat in full. None of them reads
     * this field, so changing home alone moves no endpoint.
     */
    String home = "https://a.portal.example/ys"; //主页地址

    //登陆登录接口
    String logIn = "https://a.portal.example/ys/web/app/load/login";//登录
    String updateRegistrationId = "https://a.portal.example/ys/web/app/user/updateRegistrationId";//修改极光推送Id
    /**
     * getmallToken is written out in full rather than built from shopurl, so it stays on its
     * current host even if shopurl changes.
     */
    String getmallToken = "https://mall.portal.example/app/token/getToken"; // 获取商城token
    String TokenByOpenId = "https://sale.portal.example/api/sys/getTokenByOpenId"; // 根据OpenId获取token
    /**
     * h5login uses plain http on a separate host, unlike the https endpoints around it.
     */
    String h5login = "http://mcollege.portal.example/sys/h5/login";   //h5登录
    String updatePassword = "https://a.portal.example/ys/web/app/load/updatePassword";   //修改密码
    String checkVerificationcode = "https://a.portal.example/ys/web/app/home/checkVerificationcode";   //验证验证码接口
    String getAddressInfo = "https://a.portal.example/ys/web/app/pub/getAddressInfo";   //根据关键字查询数据库地址信息
    String getCityList = "https://a.portal.example/ys/web/app/pub/getCityList";   //获取城市列表
    String getCountyList = "https://a.portal.example/ys/web/app/pub/getCountyList";   //获取区县列表
    String getProvinceList = "https://a.portal.example/ys/web/app/pub/getProvinceList";   //获取省份列表
    String getSchool = "https://a.portal.example/ys/web/app/pub/getSchool";   //获取学校
    String updatePsersonInfo = "https://a.portal.example/ys/web/app/usercenter/updatePsersonInfo";   //修改个人信息
    String getWorkShape = "https://a.portal.example/ys/web/app/pub/getWorkShape";   //获得作品形状
    String getWorkMaterial = "https://a.portal.example/ys/web/app/pub/getWorkMaterial";   //获得作品材质
    String getArtistCategory = "https://a.portal.example/ys/web/app/pub/getArtistCategory";   //获取艺术家类别 下拉列表


    //用户
    String saveUserInfo = "https://a.portal.example/ys/web/app/load/saveUserInfo";   //保存用户信息
    String recommendArtist = "https://a.portal.example/ys/web/app/home/recommendArtist";   //推荐艺术家
    String userPersonInfo = "https://a.portal.example/ys/web/app/usercenter/userPersonInfo";   //个人信息
    String loginUserInfo = "https://a.portal.example/ys/web/app/load/loginUserInfo";   //获取登录用户信息
    /**
     * This address update belongs to the user centre; the capital U is the only thing that tells
     * it apart from the mall's updateAddress.
     */
    String UpdateAddress = "https://a.portal.example/ys/web/app/usercenter/updateAddress";   //修改地址
    String getPersonWorks = "https://a.portal.example/ys/web/app/usercenter/getPersonWorks";   //获取个人作品列表
    String getHistoryRecord = "https://a.portal.example/ys/web/app/usercenter/getHistoryRecord";   //获取浏览记录
    String deleteHistoryRecord = "https://a.portal.example/ys/web/app/usercenter/deleteHistoryRecord";   //删除浏览记录
    String getPersonCollection = "https://a.portal.example/ys/web/app/usercenter/getPersonCollection";   //获取个人收藏
    String userPersonCenter = "https://a.portal.example/ys/web/app/usercenter/userPersonCenter";   //个人中心 主页信息
    /**
     * checkPname and checkPhoneNum are lookups on their own, one asking whether a name already
     * exists and the other whether a phone number may register.
     */
    String checkPname = "https://a.portal.example/ys/web/app/artist/checkPname";   //检查名称是否存在
    String checkPhoneNum = "https://a.portal.example/ys/web/app/load/checkPhoneNum";   //检测手机号码是否可以注册
    String approvOtherUserInfo = "https://a.portal.example/ys/web/app/usercenter/approvOtherUserInfo";   //他人用户信息查看
    String setBeizhu = "https://a.portal.example/ys/web/app/beizhu/setBeizhu";   //添加备注
    String queryGoldDetail = "https://a.portal.example/ys/web/app/usercenter/queryGoldDetail";   //查询金币明细
    String saveUserPositionInfo = "https://a.portal.example/ys/web/app/usercenter/saveUserPositionInfo";   //更新用户当地位置信息
    String getPersonDynamic = "https://a.portal.example/ys/web/app/usercenter/getPersonDynamic";   //获取个人动态
    String getPersonFans = "https://a.portal.example/ys/web/app/usercenter/getPersonFans";   //获取个人粉丝
    String getPersonAttention = "https://a.portal.example/ys/web/app/usercenter/getPersonAttention";   //获取个人关注
    /**
     * getDynamicNum sits under the operate path like getNum, not under usercenter with the other
     * personal-dynamic calls.
     */
    String getDynamicNum = "https://a.portal.example/ys/web/app/operate/getDynamicNum";   //获取动态数量


    //美术馆
    String exhibitionsave = "https://a.portal.example/ys/app/exhibition/save";   //保存展览
    /**
     * detail, list and get are generic names. detail and deleteZX act on one exhibition under the
     * app path, list reads exhibitions from the web path, and get reads teens-exhibition data, so
     * check the path before reusing one.
     */
    String detail = "https://a.portal.example/ys/web/app/exhibition/detail";   //展览详情
    String deleteZX = "https://a.portal.example/ys/web/app/exhibition/deleteZX";   //删除某个展览
    String selectUsid = "https://a.portal.example/ys/web/app/exhibition/selectUsid";   //查询用户Id
    /**
     * savebase writes the skin settings that baselist reads back together with the dedicated code.
     */
    String savebase = "https://a.portal.example/ys/web/app/base/save";   //修改换肤设置
    String baselist = "https://a.portal.example/ys/web/app/base/list";   //获取专属微码和换肤设置
    String indexUrl = "https://a.portal.example/ys/web/app/base/indexUrl";   // 展览专属微码页面获取展馆基本信息
    /**
     * These lookups omit the app segment that most fields here include and sit directly under the
     * web root.
     */
    String queryExhibitionById = "https://a.portal.example/ys/web/exhibition/queryExhibitionById";   // 获取展览基本内容
    String queryTourismById = "https://a.portal.example/ys/web/tourism/queryTourismById";   // 查询旅游详情
    String getVideoInfo = "https://a.portal.example/ys/web/artVideo/getVideoInfo";   // 获取视频信息

    String list = "https://a.portal.example/ys/web/exhibition/list";   // 获取展览列表
    String sayHello = "https://a.portal.example/ys/web/app/imController/sayHello";   // 打招呼

    String gethotelAppList = "https://a.portal.example/ys/web/app/yshotel/gethotelAppList";   // 获取酒店列表


    //新建展览
    String saveCover = "https://a.portal.example/ys/web/app/exhibition/saveCover";   //保存展览封面
    String saveArtist = "https://a.portal.example/ys/web/app/exhibition/saveArtist";   //保存展览名称地址
    String saveWorks = "https://a.portal.example/ys/ys/web/app/exhibition/saveWorks";   //选定作品保存


    String register = "https://a.portal.example/ys/web/app/load/register";  //注册
    /**
     * saveComment, delComment and queryCommentList share the comment path and differ only in the
     * final segment.
     */
    String saveComment = "https://a.portal.example/ys/web/app/comment/saveComment";  //评论
    String delComment = "https://a.portal.example/ys/web/app/comment/delComment";  //删除评论
    String queryCommentList = "https://a.portal.example/ys/web/app/comment/queryCommentList";  //获取评论列表

    String getHallIndexInfo = "https://a.portal.example/ys/web/app/artwork/getHallIndexInfo";  //获取艺术馆详情
    String get = "https://a.portal.example/ys/web/teensexhibition/get";  //获取展览信息
    String queryDictEx = "https://a.portal.example/ys/web/shys/search/queryDictEx";  //字典获取画的形状和材质等
    String uploadImgFile = "https://a.portal.example/ys/web/app/upload/uploadImgFile";  //上传图片
    String pubworkEx = "https://a.portal.example/ys/web/app/dynamic/pubworkEx";  //发布作品


    String pubArtcile = "https://a.portal.example/ys/web/app/article/pubArtcile";   //发布文章
    String updatework = "https://a.portal.example/ys/web/app/dynamic/updatework";   //修改作品
    String pubdynamic = "https://a.portal.example/ys/web/app/dynamic/pubdynamic";   //发布动态
    String getNum = "https://a.portal.example/ys/web/app/operate/getNum";   //获取点赞收藏总数
    String addWorkLike = "https://a.portal.example/ys/web/app/operate/addWorkLike";   //添加作品喜欢
    String addWorkCollect = "https://a.portal.example/ys/web/app/operate/addWorkCollect";   // 添加作品收藏
    String addUserFeedback = "https://a.portal.example/ys/web/app/pub/addUserFeedback";   //意见反馈
    /**
     * deleteDynamic and dynamicDetail serve both dynamics and works, so one field covers either
     * kind of item.
     */
    String deleteDynamic = "https://a.portal.example/ys/web/app/dynamic/deleteDynamic";   //动态/作品删除
    String dynamicDetail = "https://a.portal.example/ys/web/app/dynamic/dynamicDetail";   //动态/作品详情
    String queryLikeList = "https://a.portal.example/ys/web/app/operate/queryLikeList";   //喜欢列表
    String trainingOrglist = "https://a.portal.example/ys/web/app/trainingOrg/list";   //培训机构列表

    //注册
    String sendVerificationcode = "https://a.portal.example/ys/web/app/home/sendVerificationcode";   //发送验证码
    /**
     * addAddress is a mall endpoint built from shopurl even though it is grouped under
     * registration. It pairs with updateAddress, deleteAddress and queryAddressList above.
     */
    String addAddress = shopurl + "/app/address/addAddress";     //添加地址
    String addUserAttention = "https://a.portal.example/ys/web/app/operate/addUserAttention";     //增加用户关注

    //作品
    String getArtWorkList = "https://a.portal.example/ys/web/app/home/getArtWorkList";     //作品列表
    String deleteArtWork = "https://a.portal.example/ys/web/app/artwork/deleteArtWork";     //删除作品
    /**
     * getTourismOrder also derives from shopurl and shares the tourism path with createOrderOfVip.
     */
    String getTourismOrder = shopurl + "/app/tourism/getTourismOrder";     //VIP信息查询接口

    /**
     * 接口版本控制的
     */
    String updatelog = "http://203.0.113.10:8087/json/updatelog.json";     //接口版本更新日志
    /**
     * version and updatelog point at static JSON files over plain http on a separate host, not at
     * service calls under home or shopurl.
     */
    String version = "http://203.0.113.10:8087/json//version.json";     //接口版本更新

    /**
     * 轮播接口
     */
    //获取轮播图
    String banner = "https://a.portal.example/ys/web/banner/list";

    //保存会话
    String saveCoversation = "https://a.portal.example/ys/web/app/imController/saveCoversation";

    //首页接口
    String getHomeNewsInfo = "https://a.portal.example/ys/web/app/home/getHomeNewsInfo";   //获取首页动态新闻
    /**
     * The home-page entries share one path and differ only in the last segment, so each section of
     * the home screen has its own request.
     */
    String getHomePage = "https://a.portal.example/ys/web/app/home/getHomePage";   //获取首页画廊
    String getHomeRecommendation = "https://a.portal.example/ys/web/app/home/getHomeRecommendation";   //首页艺术大师
    String getHomeAdvertising = "https://a.portal.example/ys/web/app/home/getHomeAdvertising";   //首页轮播画
    String getHomeNewsList = "https://a.portal.example/ys/web/app/home/getHomeNewsList";   //首页新闻列表


    /**
     * Three recommendation lists under the artwork path: a general one, one for buyers, and one
     * related to the current item.
     */
    String getGuessHallIndex = "https://a.portal.example/ys/web/app/artwork/getGuessHallIndex";   //获取猜你喜欢列表
    String getBuyerGuessHallIndex = "https://a.portal.example/ys/web/app/artwork/getBuyerGuessHallIndex";   //获取买家猜你喜欢列表
    String getRelatedHallIndex = "https://a.portal.example/ys/web/app/artwork/getRelatedHallIndex";   //获取相关推荐(同类推荐)

    //搜索
    String searchArtistInfo = "https://a.portal.example/ys/web/app/search/searchArtistInfo";   //搜索艺术家
    /**
     * Artist, gallery and work search each have their own field under the search path rather than
     * one endpoint with a type parameter.
     */
    String searchGalleryInfo = "https://a.portal.example/ys/web/app/search/searchGalleryInfo";   //画廊搜索
    String searchWorksInfo = "https://a.portal.example/ys/web/app/search/searchWorksInfo";   //作品搜索

    //大赛
    String queryUserInfo = "https://a.portal.example/ys/web/app/matchWork/queryUserInfo";     //查询参赛用户信息
    /**
     * The contest entries split between the matchWork path for reads and a separate appMatchIndex
     * path for uploading entries.
     */
    String queryWorkDetail = "https://a.portal.example/ys/web/app/matchWork/queryWorkDetail";     //查询参赛作品详情
    String uploadMatchWorks = "https://a.portal.example/ys/web/appMatchIndex/uploadMatchWorks";     //上传参赛作品
    String approveYoungster = "https://a.portal.example/ys/web/app/youngster/approveYoungster";     //幼童认证
    String voted = "https://a.portal.example/ys/web/app/vote/voted";     //投票


    /*
   发布画廊
    */
    String getNewsList = "https://a.portal.example/ys/web/app/artist/getNewsList";     //获取艺术家新闻列表
    /**
     * The approve fields each submit verification data for one role: artist details, artist ID
     * card, gallery details and maker details.
     */
    String approveArtistInfo = "https://a.portal.example/ys/web/app/artist/approveArtistInfo";     //艺术家信息认证
    String approveArtistIdCard = "https://a.portal.example/ys/web/app/artist/approveArtistIdCard";     //艺术家身份证认证

    /**
     * gallerylist returns galleries; the bare list field above returns exhibitions, not galleries.
     */
    String gallerylist = "https://a.portal.example/ys/web/app/gallery/list";     //获取画廊列表
    String approveGalleryInfo = "https://a.portal.example/ys/web/app/gallery/approveGalleryInfo";     //画廊信息认证
    String addGalleryImg = "https://a.portal.example/ys/web/app/gallery/addGalleryImg";     //添加画廊图片
    String approveMakerInfo = "https://a.portal.example/ys/web/app/maker/approveMakerInfo";     //创客信息认证


}
