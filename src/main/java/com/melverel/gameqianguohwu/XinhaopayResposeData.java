/*
 * Parses the pay screen's JSON text in the constructor into fixed arrays of pay types and coupons.
 * Parsing runs top-down: first the root object, then its data object, then each element of
 * all_paytype and coupons in order, with each element read into a small holder by that holder's
 * own constructor. A missing key or a value of the wrong type throws JSONException out of the
 * outer constructor, so a partly filled object is never returned.
 */
package com.melverel.gameqianguohwu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay screen's response: the pay types and coupons under "data".
 */
public class XinhaopayResposeData {
    private final Data data;

    public XinhaopayResposeData(String json) throws JSONException {
        // Malformed text throws from the JSONObject constructor. A missing data key, or one that
        // is not an object, throws from getJSONObject.
        data = new Data(new JSONObject(json).getJSONObject("data"));
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final PayType[] allPayType;
        private final Coupon[] coupons;

        Data(JSONObject json) throws JSONException {
            // Both arrays are required. An empty JSON array gives a zero-length Java array, not
            // null, and element i here is element i of the JSON.
            JSONArray types = json.getJSONArray("all_paytype");
            allPayType = new PayType[types.length()];
            for (int i = 0; i < types.length(); i++) {
                allPayType[i] = new PayType(types.getJSONObject(i));
            }
            JSONArray list = json.getJSONArray("coupons");
            coupons = new Coupon[list.length()];
            for (int i = 0; i < list.length(); i++) {
                coupons[i] = new Coupon(list.getJSONObject(i));
            }
        }

        public PayType[] getAllPayType() {
            return allPayType;
        }

        public Coupon[] getCoupons() {
            return coupons;
        }

        public static class PayType {
            private final String id;
            private final String lib;

            /**
             * Both keys are required; either one missing throws before the holder is built.
             */
            PayType(JSONObject json) throws JSONException {
                id = json.getString("id");
                lib = json.getString("lib");
            }

            public String getId() {
                return id;
            }

            public String getLib() {
                return lib;
            }
        }

        /**
         * Amounts are in cents, as strings.
         */
        public static class Coupon {
            private final String id;
            private final String amount;
            private final String accumulative;

            /**
             * All three fields are required and stay strings, so callers parse them: an amount of
             * "600" means 600 cents.
             */
            Coupon(JSONObject json) throws JSONException {
                id = json.getString("id");
                amount = json.getString("amount");
                accumulative = json.getString("accumulative");
            }

            public String getId() {
                return id;
            }

            public String getAmount() {
                return amount;
            }

            public String getAccumulative() {
                return accumulative;
            }
        }
    }
}
