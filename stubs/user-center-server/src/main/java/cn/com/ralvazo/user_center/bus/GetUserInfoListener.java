package cn.com.ralvazo.user_center.bus;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import cn.com.ralvazo.utility.Beans;
import cn.com.ralvazo.utility.app.bus.AbstractBusListener;
import cn.com.ralvazo.utility.app.bus.impl.vo.common.BusDataPackageVo;
import cn.com.ralvazo.utility.app.bus.impl.vo.common.ListenerResultVo;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Stand-in for the user-center server: answers the user lookups that arrive on the bus from the
 * users in users.json beside this class. The reply's /root holds {"code":1,"result":…}, or code
 * -1 with a message.
 */
public class GetUserInfoListener extends AbstractBusListener {

    private static final JSONArray USERS = loadUsers();

    @Override
    public void onMsg(BusDataPackageVo chunk, Object data, ListenerResultVo response) {
        JSONObject reply = new JSONObject();
        try {
            JSONObject request = JSONObject.fromObject(Beans.xmlUtil.xmlToObject((byte[]) data, "/root"));
            reply.put("code", 1);
            reply.put("result", answer(request));
        } catch (Exception e) {
            reply.put("code", -1);
            reply.put("result", e.getMessage());
        }
        response.setData(Beans.xmlUtil.toXml(reply.toString()));
    }

    private Object answer(JSONObject request) throws Exception {
        String type = request.optString("userSearchType");
        if ("userId".equals(type)) {
            JSONArray idArray = JSONArray.fromObject(request.get("userId"));
            Set<Long> ids = new HashSet<Long>();
            for (int i = 0; i < idArray.size(); i++) {
                ids.add(idArray.getLong(i));
            }
            JSONArray result = new JSONArray();
            for (JSONObject user : users()) {
                if (ids.contains(user.getLong("userId"))) {
                    result.add(user);
                }
            }
            return result;
        } else if ("userName".equals(type)) {
            return find("userName", request.optString("userName"), "no such user: ");
        } else if ("refreshToken".equals(type)) {
            return find("api_token", request.optString("api_token"), "no such token: ");
        } else if ("userList".equals(type) || "searchUserList".equals(type)) {
            String[] filters = "userList".equals(type) ? new String[]{"nickname", "phoneNum"}
                    : new String[]{"userName", "nickname", "phoneNum"};
            List<JSONObject> matches = new ArrayList<JSONObject>();
            for (JSONObject user : users()) {
                boolean match = true;
                for (String filter : filters) {
                    match &= user.getString(filter).contains(request.optString(filter));
                }
                if (match) {
                    matches.add(user);
                }
            }
            matches.sort(order(request.optString("orderByStr")));
            int pageSize = request.getInt("pageSize");
            int from = Math.min(matches.size(), Math.max(0, (request.getInt("pageNo") - 1) * pageSize));
            JSONObject result = new JSONObject();
            result.put("count", matches.size());
            result.put("userList", JSONArray.fromObject(matches.subList(from, Math.min(matches.size(), from + pageSize))));
            return result;
        }
        throw new Exception("unknown userSearchType: " + type);
    }

    private JSONObject find(String field, String value, String message) throws Exception {
        for (int i = 0; i < USERS.size(); i++) {
            if (USERS.getJSONObject(i).getString(field).equals(value)) {
                return users().get(i);
            }
        }
        throw new Exception(message + value);
    }

    /**
     * The ORDER BY fragment "a.column asc|desc" as a comparator; none or an unknown column
     * orders by userId.
     */
    private static Comparator<JSONObject> order(String orderByStr) {
        String[] parts = orderByStr.replace("a.", "").trim().split("\\s+");
        String column = parts[0].equals("init_date") ? "initDate" : parts[0].equals("user_name") ? "userName"
                : parts[0].equals("nick_name") ? "nickname" : null;
        if (column == null) {
            return Comparator.comparingLong(user -> user.getLong("userId"));
        }
        Comparator<JSONObject> comparator = Comparator.comparing(user -> user.getString(column));
        return parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? comparator.reversed() : comparator;
    }

    /**
     * Copies of the users without their api_token, which is never sent back.
     */
    private static List<JSONObject> users() {
        List<JSONObject> users = new ArrayList<JSONObject>();
        for (int i = 0; i < USERS.size(); i++) {
            JSONObject user = JSONObject.fromObject(USERS.getJSONObject(i));
            user.remove("api_token");
            users.add(user);
        }
        return users;
    }

    private static JSONArray loadUsers() {
        InputStream in = GetUserInfoListener.class.getResourceAsStream("users.json");
        try (Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return JSONArray.fromObject(scanner.useDelimiter("\\A").next());
        }
    }
}
