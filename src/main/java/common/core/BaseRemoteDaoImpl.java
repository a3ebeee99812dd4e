/*
 * Base class for remote data access objects that send form parameters to a server action and turn
 * the reply into a map or a list. getObject and getList build the address with getUrl, merge in
 * UrlManager's general parameters, send the request through post and parse the reply with
 * Result.getResult. A reply code of 0 returns the data. Code 1003 triggers one login post with
 * UrlManager's stored login parameters and then a single retry. Other outcomes become message 1000
 * on the inherited handler, with text from getReturnCode or a fixed tip, and the method returns
 * null.
 */
package common.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelnevel.android.lyyd.app.R;

import common.net.HttpClientManager;
import common.net.Result;
import common.net.ResultObject;
import common.net.UrlManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public abstract class BaseRemoteDaoImpl extends BaseDaoImpl implements IBaseRemoteDao {
    protected String module_2;
    protected String basePath;
    protected String moduleId;
    /**
     * Last path segment before ".do". It must be set before getUrl runs, because getUrl calls
     * equalsIgnoreCase on it and a null value would throw NullPointerException.
     */
    private String actionName;
    protected boolean isOperationCenter = false;   //判断请求地址是运营中心的还是业务系统的

    /**
     * Sent to the handler when a reply is missing or Result.getResult cannot parse it.
     */
    private String NO_RESPONSE_TIP = "网络错误，请检查网络设置或服务器正在维护";

    /**
     * Used for string resources in getReturnCode and for sending the session-key update broadcast.
     */
    protected Context context;


    public BaseRemoteDaoImpl(Handler handler, Context context, String module2, String basePath, String moduleId) {
        super(handler, context);
        this.module_2 = module2;
        this.basePath = basePath;
        this.moduleId = moduleId;
        this.context = context;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Returns null when the url is null or empty, or when any value cannot be turned into a
     * string. Returns the empty string when execution throws ClientProtocolException or
     * IOException. Otherwise it returns the whole response body decoded as UTF-8.
     */
    protected String post(String url, Map<String, Object> map) {
        if (url == null || url.equals("")) {
            return null;
        }
        String resultData = "";
        DefaultHttpClient httpClient = HttpClientManager.getHttpClient();
        HttpPost request = new HttpPost(url);
        // 请求超时
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        Set<String> keysSet = map.keySet();
        Iterator<String> iterator = keysSet.iterator();
        // Only keys are logged; parameter values never reach the log.
        logger.debug("url : " + url);
        while (iterator.hasNext()) {
            Object key = iterator.next();
            Object val = map.get(key);
            logger.debug(" key: " + key + " ;");
            Log.i("RemoteDao", " key: " + key + " ;");

            try {
                // A null value throws NullPointerException here. That makes the whole request
                // return null, so one bad entry stops the request from being sent.
                params.add(new BasicNameValuePair(key.toString(), val.toString()));
            } catch (Exception e) {
                return null;
            }
        }
        try {
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            request.setEntity(entity);
            //获取登陆方式
            int login_mode = SessionManager.newInstance().getLoginMode();
            // 登录方式为1时清除cookie，不携带session访问
            if (login_mode == 1) {
                httpClient.getCookieStore().clear();
            }

            // Unless login mode 1 cleared them, cookies stored in the client go out with this
            // request, so an existing session is reused.
            HttpResponse httpResponse = httpClient.execute(request);
            resultData = new String(EntityUtils.toByteArray(httpResponse.getEntity()), "UTF-8");
            return resultData;
        } catch (ClientProtocolException e) {
            return resultData;
        } catch (IOException e) {
            return resultData;
        }

    }

    protected Object query(String sql) {
        return null;
    }

    protected Object executeSQL(String sql) {
        return null;
    }

    /**
     * Returns the reply's data map on success, an empty map when a successful reply has no data,
     * and null on every failure. Failures are reported to the handler as message 1000 instead of
     * being thrown.
     */
    @Override
    public Map<String, Object> getObject(Map<String, Object> map) throws Exception {
        Map<String, Object> result = null;
        String url = getUrl();
        Map<String, Object> params = null;
        // When a map is passed in, the general params are written into that same map. The caller's
        // map therefore gains those keys, and any key with the same name is overwritten by the
        // general value.
        if (map == null) {
            params = UrlManager.getGeneralParams();
        } else {
            params = map;
            params.putAll(UrlManager.getGeneralParams());
        }

        // 发送请求
        String content = post(url, params);
        // This is null only for an empty url or a value that fails toString. A failed network call
        // comes back as an empty string and is passed on to Result.getResult.
        if (content == null) {
            if (handler != null) {
                Message msg = handler.obtainMessage(1000, NO_RESPONSE_TIP);
                logger.debug("msg : " + msg);
                handler.sendMessage(msg);
            }
        } else {
            // 得到结果
            ResultObject obj = Result.getResult(content);
            if (obj != null) {
                if (obj.getCode() == 0) {
                    // Only this branch and the retry branch give a non-null result, so callers can
                    // tell a success with no data from a failure.
                    result = obj.getData() != null ? (Map<String, Object>) obj.getData() : new HashMap<String, Object>();
                } else if (obj.getCode() == 1003) {
                    // The single re-login needs a non-empty stored login url. Without one, the
                    // handler gets the "please log in first" prompt.
                    if (UrlManager.login_url != null && !UrlManager.login_url.equals("")) {
                        // 登录
                        content = post(UrlManager.login_url, UrlManager.login_params);
                        // If the login post returns null, no message is sent and the method
                        // returns null.
                        if (content != null) {
                            ResultObject _obj = Result.getResult(content);
                            if (_obj == null) {
                                if (handler != null) {
                                    Message msg = handler.obtainMessage(1000, NO_RESPONSE_TIP);
                                    handler.sendMessage(msg);
                                }
                            } else if (_obj.getCode() == 0) {
                                // 再次请求数据
                                obj = Result.getResult(post(url, params));
                                if (obj == null) {
                                    if (handler != null) {
                                        Message msg = handler.obtainMessage(1000, NO_RESPONSE_TIP);
                                        handler.sendMessage(msg);
                                    }
                                } else {
                                    if (obj.getCode() == 0) {
                                        result = obj.getData() != null ? (Map<String, Object>) obj.getData() : new HashMap<String, Object>();
                                    } else {
                                        if (handler != null) {
                                            Message msg = handler.obtainMessage(1000, getReturnCode(obj));
                                            handler.sendMessage(msg);
                                        }
                                    }
                                }
                            } else {
                                if (handler != null) {
                                    Message msg = handler.obtainMessage(1000, getReturnCode(obj));
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    } else {
                        if (handler != null) {
                            Message msg = handler.obtainMessage(1000, "请先登录!");
                            logger.debug("msg : " + msg);
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    if (handler != null) {
                        // When the server message equals this exact text, the method sends the
                        // session-key update broadcast and no handler message. This only happens
                        // when a handler exists.
                        if ("session_key错误".equals(obj.getMsg())) {
                            Intent intent = new Intent("cn.lyyd.android.intent.sessionkey_update");
                            context.sendBroadcast(intent);
                        } else {
                            Message msg = handler.obtainMessage(1000, getReturnCode(obj));
                            handler.sendMessage(msg);
                        }
                    }
                }
            } else {
                if (handler != null) {
                    Message msg = handler.obtainMessage(1000, NO_RESPONSE_TIP);
                    handler.sendMessage(msg);
                }
            }
        }
        // The result stays null unless a code-0 reply was reached, either directly or after
        // re-login.
        return result;
    }

    /**
     * Follows the same request, re-login and error flow as getObject. On success it returns a new
     * list, which is empty when the reply carries no data, and it returns null on every failure.
     */
    @Override
    public List<Map<String, Object>> getList(Map<String, Object> map)
            throws Exception {
        List<Map<String, Object>> result = null;
        String url = getUrl();
        Map<String, Object> params = null;

        if (map == null) {
            params = UrlManager.getGeneralParams();
        } else {
            params = map;
            // As in getObject, the caller's map is changed: the general params are merged into it.
            params.putAll(UrlManager.getGeneralParams());
        }

        // 发送请求
        String content = post(url, params);
        if (content == null) {
            if (handler != null) {
                Message msg = handler.obtainMessage(1000, NO_RESPONSE_TIP);
                logger.debug("msg : " + msg);
                handler.sendMessage(msg);
            }
        } else {
            // 得到结果
            ResultObject obj = Result.getResult(content);
            if (obj != null) {
                if (obj.getCode() == 0) {
                    // The reply's list is copied into a fresh ArrayList, so adding to the result
                    // does not touch the parsed data.
                    result = new ArrayList<Map<String, Object>>();
                    if (obj.getData() != null) {
                        List<Map<String, Object>> temp = (List<Map<String, Object>>) obj.getData();
                        result.addAll(temp);
                    }
                } else if (obj.getCode() == 1003) {
                    if (UrlManager.login_url != null && !UrlManager.login_url.equals("")) {
                        // 登录
                        content = post(UrlManager.login_url, UrlManager.login_params);


                        // Unlike getObject, a null login reply here sends the no-response tip to
                        // the handler.
                        if (content == null) {
                            if (handler != null) {
                                Message msg = handler.obtainMessage(1000, NO_RESPONSE_TIP);
                                handler.sendMessage(msg);
                            }
                        } else {
                            ResultObject _obj = Result.getResult(content);
                            if (_obj == null) {
                                if (handler != null) {
                                    Message msg = handler.obtainMessage(1000, NO_RESPONSE_TIP);
                                    handler.sendMessage(msg);
                                }
                            } else if (_obj.getCode() == 0) {
                                // 再次请求数据
                                obj = Result.getResult(post(url, params));
                                if (obj == null) {
                                    if (handler != null) {
                                        Message msg = handler.obtainMessage(1000, NO_RESPONSE_TIP);
                                        handler.sendMessage(msg);
                                    }
                                } else if (obj.getCode() == 0) {
                                    result = new ArrayList<Map<String, Object>>();
                                    if (obj.getData() != null) {
                                        List<Map<String, Object>> temp = (List<Map<String, Object>>) obj.getData();
                                        result.addAll(temp);
                                    }
                                } else {
                                    if (handler != null) {
                                        Message msg = handler.obtainMessage(1000, getReturnCode(obj));
                                        handler.sendMessage(msg);
                                    }
                                }
                            } else {
                                if (handler != null) {
                                    // A rejected login is checked for the session-key text before
                                    // falling back to a getReturnCode message.
                                    if ("session_key错误".equals(obj.getMsg())) {
                                        Intent intent = new Intent("cn.lyyd.android.intent.sessionkey_update");
                                        context.sendBroadcast(intent);
                                    } else {
                                        Message msg = handler.obtainMessage(1000, getReturnCode(obj));
                                        handler.sendMessage(msg);
                                    }
                                }
                            }
                        }
                    } else {
                        if (handler != null) {
                            Message msg = handler.obtainMessage(1000, "请先登录!");
                            logger.debug("msg : " + msg);
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    if (handler != null) {
                        if ("session_key错误".equals(obj.getMsg())) {
                            Intent intent = new Intent("cn.lyyd.android.intent.sessionkey_update");
                            context.sendBroadcast(intent);
                        } else {
                            Message msg = handler.obtainMessage(1000, getReturnCode(obj));
                            handler.sendMessage(msg);
                        }
                    }
                }

            } else {
                if (handler != null) {
                    Message msg = handler.obtainMessage(1000, NO_RESPONSE_TIP);
                    handler.sendMessage(msg);
                }
            }
        }
        // A null result means the call failed and the handler has already been told, or the
        // session broadcast has been sent.
        return result;
    }

    /**
     * Builds serverUrl/module_2/basePath/moduleId/actionName.do. For example, module_2 "m",
     * basePath "b", moduleId "x" and actionName "list" give BASE_URL + "/m/b/x/list.do". When
     * isOperationCenter is true, the operation-centre base replaces BASE_URL.
     */
    public String getUrl() {
        String serverUrl = Constants.BASE_URL;
        if (isOperationCenter) {
            serverUrl = Constants.OPERATIONCENTER_BASE_URL; //运营中心的请求地址
        }
        String baseUrl;
        baseUrl = new StringBuilder().append(serverUrl).append("/")
                .append(module_2).append("/").append(basePath).append("/")
                .append(moduleId).append("/").append(actionName).append(".do")
                .toString();
        // 会议室相关接口使用 meetingRoomApply 路径
        if (actionName.equalsIgnoreCase("getCampus") || actionName.equalsIgnoreCase("getBuilding") ||
                actionName.equalsIgnoreCase("getRoom") || actionName.equalsIgnoreCase("getName")) {
            // The four listed actions swap moduleId for the fixed "meetingRoomApply" segment. For
            // example, actionName "getRoom" gives serverUrl + "/m/b/meetingRoomApply/getRoom.do"
            // whatever moduleId is. The comparison ignores case.
            baseUrl = new StringBuilder().append(serverUrl).append("/")
                    .append(module_2).append("/").append(basePath).append("/")
                    .append("meetingRoomApply").append("/").append(actionName).append(".do")
                    .toString();
        }
        // Every built url is printed to standard output as well as returned.
        System.out.println("--------" + baseUrl);
        return baseUrl;
    }

    /**
     * Starts from the load_error string resource. Codes 1001–1003, 1005–1009 and 2006 replace it
     * with the server's message. Codes 1004, 1010, 2001–2004 and 9004 keep the resource text. Any
     * other code, including 2005 and 0, gives an empty string. For example, code 2002 gives the
     * load_error text and code 5000 gives "". obj must not be null.
     */
    public String getReturnCode(ResultObject obj) {
        String msg = context.getResources().getString(R.string.load_error);
        int code = obj.getCode();
        logger.debug("msg : " + obj.getMsg());
        switch (code) {
            case 1001:
                msg = obj.getMsg();
                break;
            case 1002:
                msg = obj.getMsg();
                break;
            case 1003:
                msg = obj.getMsg();
                break;
            case 1004:
                break;
            case 1005:
                msg = obj.getMsg();
                break;
            case 1006:
                msg = obj.getMsg();
                break;
            case 1007:
                msg = obj.getMsg();
                break;
            case 1008:
                msg = obj.getMsg();
                break;
            case 1009:
                msg = obj.getMsg();
                break;
            case 1010:
                break;
            case 2001:
                break;
            case 2002:
                break;
            case 2003:
                break;
            case 2004:
                break;
            case 2006:
                msg = obj.getMsg();
                break;
            case 9004:
                break;
            default:
                msg = "";
                break;
        }
        return msg;
    }


}
