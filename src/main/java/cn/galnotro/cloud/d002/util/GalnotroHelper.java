/*
 * Signs request parameters, sends them to the d002 API under a fixed base address, and turns the
 * JSON reply into a ResponseResult. requestSigle and requestList pick requestHttp2Get or
 * requestHttp2Post by the get flag, then bind the string data to one bean or to a list through
 * JsonHelper. The GET and POST senders add a millisecond "ticks" value and build an upper-case MD5
 * "sec" from the parameter values in key order plus signKey. They then pass the raw reply to
 * jsonToObj. requestHttp is a separate variant that signs with DES and parses the reply itself.
 * Every sender writes "ticks" and "sec" into the map it is given, so a map passed in is changed,
 * not copied.
 */
package cn.galnotro.cloud.d002.util;

import cn.galnotro.cloud.d002.bean.ResponseResult;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class GalnotroHelper {

    /**
     * 必须只请求一个具体对象时调用
     */
    public static <T> ResponseResult<T> requestSigle(Class<T> c, String url, Map<String, Object> data, String signKey, List<String> noSign, List<String> enCoder, boolean get){
        // The result is built field by field from the string-typed reply because the generic type
        // changes from String to T.
        ResponseResult<T> responseResult = new ResponseResult<>();

        ResponseResult<String> result = null;
        try {
            // The get flag chooses the transport. Both senders return the same
            // ResponseResult<String> shape, whose data is the JSON text of the reply's "data"
            // node.
            if(get){
                 result = requestHttp2Get(url, data, signKey, noSign, enCoder, get);
            }else {
                 result = requestHttp2Post(url, data, signKey, noSign, enCoder, get);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        responseResult.setSuccess(result.getSuccess());
        responseResult.setMsg(result.getMsg());
        responseResult.setCode(result.getCode());
        responseResult.setRemark(result.getRemark());
        responseResult.setUrl(result.getUrl());

        // Data is bound only on success, so a failed call returns the status fields with no data
        // set.
        if(responseResult.getSuccess()){
            responseResult.setData(JsonHelper.jsonToBean(c, result.getData()));
        }

        return responseResult;
    }

    /**
     * 必须只请求一个具体对象时调用
     */
    public static <T> ResponseResult<T> requestSigle(Class<T> c, String url, Map<String, Object> data, String signKey, List<String> enCoder, boolean get){
        // Delegates to the full form with noSign set to null.
        return requestSigle(c, url, data, signKey, null, enCoder, get);
    }

    /**
     * 必须请求具体对象集合时调用
     */
    public static <T> ResponseResult<List<T>> requestList(Class<T> c, String url, Map<String, Object> data, String signKey, List<String> noSign, List<String> enCoder, boolean get){
        ResponseResult<List<T>> responseResult = new ResponseResult<>();

        ResponseResult<String> result = null;
        try {
            if(get){
                result = requestHttp2Get(url, data, signKey, noSign, enCoder, get);
            }else {
                result = requestHttp2Post(url, data, signKey, noSign, enCoder, get);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        responseResult.setSuccess(result.getSuccess());
        responseResult.setMsg(result.getMsg());
        responseResult.setCode(result.getCode());

        // On success the data text is parsed with JsonHelper.jsonToListBean into a List of c.
        if(responseResult.getSuccess()){
            responseResult.setData(JsonHelper.jsonToListBean(c, result.getData()));
        }

        return responseResult;
    }


    /**
     * 必须请求具体对象集合时调用
     */
    public static <T> ResponseResult<List<T>> requestList(Class<T> c, String url, Map<String, Object> data, String signKey, List<String> enCoder, boolean get){
        return requestList(c, url, data, signKey, null, enCoder, get);
    }

    /**
     * 客户端请求服务器接口
     *
     * @param url     请求地址
     * @param data    请求参数
     * @param signKey 签名的key
     * @param noSign  不参与签名的key值
     * @param enCoder 需要编码的参数key
     * @param get     是否get请求
     * @return 返回封装后的实体类
     */
    public static ResponseResult<String> requestHttp(String url, Map<String, Object> data, String signKey, List<String> noSign, List<String> enCoder, boolean get) throws IOException {

        // Returns early with a failure result and no data when UIHelper reports no network, so
        // nothing is sent and data is left untouched.
        if (!UIHelper.getInstance().isNetWork()) {
            return new ResponseResult<String>(false, "网络未连接", null);
        }

        // 当前的时间戳
        Long ticks = (new Date()).getTime();
        if (data == null) {
            data = new HashMap<>();
        }
        // ticks is put before signing, so the timestamp is one of the signed values.
        data.put("ticks", ticks);//将ticks加入到参数集合中

        List<String> arrSign = new ArrayList<>();//参与签名的参数值集合
        if (noSign == null) {
            noSign = new ArrayList<>();
        }
        // This variant sorts the values themselves, not the keys. For data {b=2, a=x} plus
        // ticks=1000, the sorted values "1000", "2", "x" join to "10002x", which is DES-encrypted
        // with signKey and Base64-encoded.
        for (String key : data.keySet()) {//遍历参数的key
            if (noSign.contains(key)) {//如果当前遍历的参数在不参与签名集合中就不参与生成签名
                continue;
            }
            arrSign.add(data.get(key).toString());//将符合条件的参数值加入集合中
        }
        Collections.sort(arrSign);//将参数值排序
        String sec = StringHelper.join(arrSign, "");//该集合中所有元素直接拼接成一个字符串
        sec = DESHelper.encryptToBase64(sec, signKey);//对拼接后的参数值进行DES加密并Base64编码
        try {
            // Base64 output may hold '+', '/' and '=', so sec is URL-encoded before it goes into
            // the query string.
            sec = URLEncoder.encode(sec, "utf-8");//对签名进行编码
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // sec is added to data before the query string is built, so the loop below also emits it
        // as a parameter.
        data.put("sec", sec);

        if (enCoder == null)
            enCoder = new ArrayList<>();

        // Only values whose keys are listed in enCoder are URL-encoded; the rest are written as
        // their toString text.
        List<String> params = new ArrayList<>();//参与http请求的key集合
        try {
            for (String key : data.keySet()) {
                if (enCoder.contains(key)) {//需要uri编码的参数，则进行uri编码
                    params.add(key + "=" + URLEncoder.encode(data.get(key).toString(), "utf-8"));
                } else {//不需要uri编码的参数就不编码
                    params.add(key + "=" + data.get(key));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Sorting the "key=value" strings gives a stable parameter order in the URL.
        Collections.sort(params);
        // Joins with '&' when url already has a query, so "list?page=1" becomes
        // "list?page=1&a=...", and otherwise with '?'.
        url = url + (url.indexOf("?") >= 0 ? "&" : "?") + StringHelper.join(params, "&");

        Map<String, String> header = new HashMap<>();
        String callMsg = "";//请求返回结果
        if (get) {
            // url is a path relative to the fixed API base, and the whole parameter set travels in
            // the query string.
            callMsg = HttpHelper.get("http://cloud.example/d002/api/" + url, header);
        } else {
            callMsg = HttpHelper.postString("http://cloud.example/d002/api/" + url, header);
        }
        ResponseResult<String> result;

        // A reply equal to "error", or one that contains an HTML head, becomes a system-error
        // result without parsing.
        if(!callMsg.equals("error") && !callMsg.contains("<html><head>")){
            ObjectMapper mapper = new ObjectMapper();
            try {
                JsonNode root = mapper.readTree(callMsg);
                JsonNode node = root.path("success");
                // A JSON reply with no "success" field counts as a failed call.
                if(node.isMissingNode()){
                    result = new ResponseResult<String>(false, "调用失败");
                }else {
                    JsonNode codeNode = root.path("code");
                    JsonNode remarkNode = root.path("remark");
                    JsonNode urlNode = root.path("url");
                    // The constructor is chosen by which fields exist. Without "code" it takes
                    // success, msg and data. With "code" plus both "remark" and "url" it fills all
                    // six fields. With "code" alone it adds just the code.
                    if(codeNode.isMissingNode()){
                        result = new ResponseResult<String>(root.path("success").getBooleanValue(), root.get("msg").getTextValue(), root.get("data").toString());
                    }else {
                        if(!remarkNode.isMissingNode() && !urlNode.isMissingNode()){
                            result = new ResponseResult<String>(root.get("code").getIntValue(), root.get("data").toString(), root.get("msg").toString(), root.get("remark").getTextValue(), root.path("success").getBooleanValue(), root.get("url").getTextValue());
                        }else {
                            result = new ResponseResult<String>(root.path("success").getBooleanValue(), root.get("msg").getTextValue(), root.get("data").toString(), root.get("code").getIntValue());
                        }
                    }
                }
            }catch (Exception e){
                // Any parse or field error falls back to the server-error result; for example, a
                // reply with "success" but no "msg" throws on getTextValue.
                result = new ResponseResult<String>(false,"请求服务器错误");
            }
        }else {
            result = new ResponseResult<String>(false, "系统错误");
        }
        return result;
    }

    /**
     * 客户端请求服务器接口(POST请求)
     *
     * @param url     请求地址
     * @param data    请求参数
     * @param signKey 签名的key
     * @param noSign  不参与签名的key值
     * @param enCoder 需要编码的参数key
     * @param get     是否get请求
     * @return 返回封装后的实体类
     */
    public static ResponseResult<String> requestHttp2Post(String url, Map<String, Object> data, String signKey, List<String> noSign, List<String> enCoder, boolean get) throws IOException {

        if (!UIHelper.getInstance().isNetWork()) {
            return new ResponseResult<>(false, "网络未连接", null);
        }

        // 当前的时间戳
        Long ticks = (new Date()).getTime();
        if (data == null) {
            data = new HashMap<>();
        }

        data.put("ticks", ticks);//将ticks加入到参数集合中

        if (enCoder == null)
            enCoder = new ArrayList<>();

        // Values of enCoder keys are URL-encoded in place in data, so the signature and the JSON
        // body both carry the encoded form. Replacing the value of an existing key while iterating
        // keySet does not change the map's structure.
        List<String> params = new ArrayList<>();
        for (String key : data.keySet()) {
            if (enCoder.contains(key)) {//需要uri编码的参数，则进行uri编码
                data.put(key, URLEncoder.encode(data.get(key).toString(), "utf-8"));
            }
            params.add(key + "=" + data.get(key));
        }
        // Sorting the "key=value" strings orders the values by key before they are joined.
        Collections.sort(params);
        List<String> arrSign = new ArrayList<>();
        // split("=")[1] keeps the text between the first and second '=', so a value containing '='
        // contributes only its first part. An empty value leaves no index 1; the exception is
        // caught and that value is skipped.
        for (String s : params) {
            try {
                arrSign.add(s.split("=")[1]);
            } catch (Exception e) {
            }
        }
        String sec = StringHelper.join(arrSign, "");
        // Example: params "a=x", "b=2", "ticks=1000" give "x21000". signKey is appended, and the
        // MD5 hex digest is upper-cased to form sec.
        sec += signKey;
        sec = MD5Helper.MD5Encode(sec).toUpperCase();
        // sec is put after signing, so it is not part of its own input, but it is posted with the
        // other fields.
        data.put("sec", sec);
        LogHelper.d("MD5后的sec---" + sec);

        // The whole map, including ticks and sec, is posted as JSON to the fixed base plus url,
        // and the reply is parsed by jsonToObj.
        String callMsg = HttpHelper.postJson("http://cloud.example/d002/api/" + url, data);
        return jsonToObj(callMsg);
    }

    /**
     * Same signing and JSON POST as requestHttp2Post, but with no network check, so the request is
     * attempted whatever the network state.
     */
    public static ResponseResult<String> requestHttp2PostNoWay(String url, Map<String, Object> data, String signKey, List<String> noSign, List<String> enCoder, boolean get) throws IOException {
        // 当前的时间戳
        Long ticks = (new Date()).getTime();
        if (data == null) {
            data = new HashMap<>();
        }

        data.put("ticks", ticks);//将ticks加入到参数集合中

        if (enCoder == null)
            enCoder = new ArrayList<>();

        List<String> params = new ArrayList<>();
        for (String key : data.keySet()) {
            if (enCoder.contains(key)) {//需要uri编码的参数，则进行uri编码
                data.put(key, URLEncoder.encode(data.get(key).toString(), "utf-8"));
            }
            params.add(key + "=" + data.get(key));
        }
        Collections.sort(params);
        List<String> arrSign = new ArrayList<>();
        for (String s : params) {
            try {
                arrSign.add(s.split("=")[1]);
            } catch (Exception e) {
            }
        }
        String sec = StringHelper.join(arrSign, "");
        sec += signKey;
        sec = MD5Helper.MD5Encode(sec).toUpperCase();
        data.put("sec", sec);
        LogHelper.d("MD5后的sec---" + sec);

        String callMsg = HttpHelper.postJson("http://cloud.example/d002/api/" + url, data);
        return jsonToObj(callMsg);
    }

    /**
     * 客户端请求服务器接口(GET请求)
     *
     * @param url     请求地址
     * @param data    请求参数
     * @param signKey 签名的key
     * @param noSign  不参与签名的key值
     * @param enCoder 需要编码的参数key
     * @param get     是否get请求
     * @return 返回封装后的实体类
     */
    public static ResponseResult<String> requestHttp2Get(String url, Map<String, Object> data, String signKey, List<String> noSign, List<String> enCoder, boolean get) throws IOException {

        if (!UIHelper.getInstance().isNetWork()) {
            return new ResponseResult<>(false,"网络未连接", null);
        }

        // 当前的时间戳
        Long ticks = (new Date()).getTime();
        if (data == null) {
            data = new HashMap<>();
        }
        data.put("ticks", ticks);//将ticks加入到参数集合中

        if (enCoder == null)
            enCoder = new ArrayList<>();

        // params holds the URL-encoded form for the query string, and rawParams the unencoded text
        // for signing. The signature therefore covers the original values while the URL carries
        // the encoded ones.
        List<String> params = new ArrayList<>();//参与http请求的key集合
        List<String> rawParams = new ArrayList<>();
        try {
            for (String key : data.keySet()) {
                if (enCoder.contains(key)) {//需要uri编码的参数，则进行uri编码
                    params.add(key + "=" + URLEncoder.encode(data.get(key).toString(), "utf-8"));
                } else {//不需要uri编码的参数就不编码
                    params.add(key + "=" + data.get(key));
                }
                rawParams.add(key + "=" + data.get(key));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Collections.sort(params);
        Collections.sort(rawParams);

        List<String> arrSign = new ArrayList<>();
        for (String s : rawParams) {
            try {
                arrSign.add(s.split("=")[1]);
            } catch (Exception e) {
            }
        }
        // Signing matches requestHttp2Post except that the values stay unencoded. For a="x y"
        // listed in enCoder, the URL carries a=x+y while the signature uses "x y".
        String sec = StringHelper.join(arrSign, "");
        sec += signKey;
        sec = MD5Helper.MD5Encode(sec).toUpperCase();
        data.put("sec", sec);
        LogHelper.d("MD5后的sec---" + sec);
        url = url + (url.indexOf("?") >= 0 ? "&" : "?");
        // sec is added after sorting, so it always comes last in the query string.
        params.add("sec=" + sec);
        url = url + StringHelper.join(params, "&");

        Map<String, String> header = new HashMap<>();
        // Sends a GET to the fixed base plus url with an empty header map.
        String callMsg = HttpHelper.get("http://cloud.example/d002/api/" + url, header);
        return jsonToObj(callMsg);
    }

    /**
     * 将json字符串转为实体类
     *
     * @param result json字符串
     * @return 返回实体类
     */
    public static ResponseResult jsonToObj(String result) {
        ResponseResult responseResult;

        if(!result.equals("error") && !result.contains("<html><head>")){
            ObjectMapper mapper = new ObjectMapper();
            try {
                JsonNode root = mapper.readTree(result);

                JsonNode node = root.path("success");
                if(node.isMissingNode()){
                    responseResult = new ResponseResult(false, "调用失败");
                }else {
                    JsonNode codeNode = root.path("code");
                    JsonNode remarkNode = root.path("remark");
                    JsonNode urlNode = root.path("url");
                    if(codeNode.isMissingNode()){
                        responseResult = new ResponseResult(root.path("success").getBooleanValue(), root.get("msg").getTextValue(), root.get("data").toString());
                    }else {
                        if(!remarkNode.isMissingNode() && !urlNode.isMissingNode()){
                            responseResult = new ResponseResult(root.get("code").getIntValue(), root.get("data").toString(), root.get("msg").toString(), root.get("remark").getTextValue(), root.path("success").getBooleanValue(), root.get("url").getTextValue());
                        }else {
                            responseResult = new ResponseResult(root.path("success").getBooleanValue(), root.get("msg").getTextValue(), root.get("data").toString(), root.get("code").getIntValue());
                        }
                    }
                }
            }catch (Exception e){
                responseResult = new ResponseResult(false,"请求服务器错误");
            }
        }else {
            responseResult = new ResponseResult(false, "系统错误");
        }
        return responseResult;
    }
}
