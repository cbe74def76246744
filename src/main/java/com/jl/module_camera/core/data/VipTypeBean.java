/*
 * Gson fills these public fields by name from the asset. The boxed Integer fields stay null when a
 * key is missing instead of becoming 0, and the prices stay as text.
 */
package com.jl.module_camera.core.data;

import java.util.List;

/** The VIP offers, read from assets/vip_type.json. */
public class VipTypeBean {
    public List<Combo> combos;

    public static class Combo {
        public Integer id;
        public String name;
        public String price;
        public String real_price;
        public String discount_price;
        public Integer sign_goods_id;
        public Integer is_related_install;
        public Integer default_pay_way;
    }
}
