/*
 * Gson shape of a topic page: last_page and the templates under data.data, each with id, title,
 * thumb, h_size and w_size. FindSearchBean's items extend this item type, so both answers share
 * these fields.
 */
package com.ly.txb.bean.noRxResponse;

import java.util.List;

/** The answer of /api/v4/topic/get_topic: one page of a topic's templates. */
public class MoreBean {

    public DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * Keys absent from the JSON keep Java defaults: 0 for the ints, null for the list and
         * strings.
         */
        public int last_page;
        public List<DataBean> data;

        public int getLast_page() {
            return last_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Also the base of FindSearchBean's item, so changing a field here changes both answers.
         */
        public static class DataBean {

            public int id;
            public String title;
            public String thumb;
            public int h_size;
            public int w_size;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getThumb() {
                return thumb;
            }

            public int getH_size() {
                return h_size;
            }

            public int getW_size() {
                return w_size;
            }
        }
    }
}
