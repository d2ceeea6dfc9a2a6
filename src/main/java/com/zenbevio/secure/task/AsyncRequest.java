package com.zenbevio.secure.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.util.UiHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Common base of the pay pages' requests: posts one operation of the pay service as JSON
 * ({op, args, no_order, token, card fields}) to the session's server address, shows the progress
 * message meanwhile and hands the answer ({ret_code, ret_msg, ...}) to {@link #onResult(Object)},
 * or null when the service could not be reached.
 */
public abstract class AsyncRequest extends AsyncTask<String, Void, Object> {

    /** ret_code of a successful answer */
    public static final String SUCCESS = "0000";

    public final Context context;
    public final ConfigHolder session;
    public final ConfigHolder configHolder;
    public final ConfigHolder config;
    public final ConfigHolder payInfo;
    public final String message;
    public PageConfig card;
    private ProgressDialog progress;

    protected AsyncRequest(Context context, ConfigHolder session, String message) {
        this.context = context;
        this.session = session;
        this.configHolder = session;
        this.config = session;
        this.payInfo = session;
        this.message = message;
    }

    /** the pay service operation this request calls */
    protected abstract String operation();

    /** the answer (a JSONObject), or null when the service could not be reached */
    protected abstract void onResult(Object result);

    public void start(String... args) {
        execute(args);
    }

    public void startTask(String... args) {
        execute(args);
    }

    public void request(String... args) {
        execute(args);
    }

    public void send(String... args) {
        execute(args);
    }

    @Override
    protected void onPreExecute() {
        if (!UiHelper.isBlank(message) && context instanceof Activity && !((Activity) context).isFinishing()) {
            progress = new ProgressDialog(context);
            progress.setMessage(message);
            progress.setCancelable(false);
            progress.show();
        }
    }

    @Override
    protected Object doInBackground(String... args) {
        try {
            JSONObject body = new JSONObject();
            body.put("op", operation());
            JSONArray array = new JSONArray();
            if (args != null) {
                for (String arg : args) {
                    array.put(arg == null ? "" : arg);
                }
            }
            body.put("args", array);
            body.put("no_order", session.getCardInfo().orderNo);
            body.put("oid_partner", session.getCardInfo().oidPartner);
            body.put("user_id", session.getCardInfo().userId);
            body.put("token", session.getBankConfig() == null ? "" : session.getBankConfig().token);
            if (card != null) {
                body.put("card_no", card.cardNo);
                body.put("card_number", card.cardNumber);
                body.put("card_id", card.cardId);
                body.put("bank_code", card.bankCode);
                body.put("card_type", card.cardType);
                body.put("acct_name", card.acctName);
                body.put("id_no", card.idNo);
                body.put("mobile", UiHelper.isBlank(card.mobile) ? card.phone : card.mobile);
                body.put("valid_date", card.validDate);
                body.put("cvv2", card.cvv2);
            }
            addParams(body);
            return post(session.serverUrl + operation(), body.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /** more fields for the request body */
    protected void addParams(JSONObject body) throws JSONException {
    }

    private static JSONObject post(String address, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        return new JSONObject(new String(bytes.toByteArray(), "UTF-8"));
    }

    @Override
    protected void onPostExecute(Object result) {
        UiHelper.dismissSafely(progress);
        progress = null;
        onResult(result);
    }

    @Override
    protected void onCancelled() {
        UiHelper.dismissSafely(progress);
        progress = null;
    }
}
