/*
 * Part of the backend stand-in (see Backend): the articles area, standing in for the server's
 * banner promotions (table "discounts"), its articles (table "articles": owner 1 = the doctors'
 * app; category 1 = home news, 2 = help) and its medical articles (table "medicalArticles"),
 * seeded from stubs/backend/seed/articles.json in the order they are listed. Lists are filtered by
 * the owner, category and keyword that a request gives (an empty one takes all) and paged by
 * start (offset) and size. about.json and agreement.json answer the site-relative page address.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Articles {

    static void register(Backend b) {
        b.route("article/discount.json", req -> page(b.store.table("discounts"), req));
        b.route("article/list.json", req -> page(b.store.table("articles"), req));
        b.route("article/medical/list.json", req -> page(b.store.table("medicalArticles"), req));
        b.route("article/detail.json", req -> {
            req.doctor();
            Map<String, Object> article = b.store.find("articles", "id", req.required("articleId"));
            if (article == null) throw new Backend.ApiException("文章不存在");
            return article;
        });
        b.route("article/about.json", req -> {
            req.doctor();
            return "/d/about.shtml";
        });
        b.route("article/agreement.json", req -> {
            req.doctor();
            return "/d/agreement.shtml";
        });
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> table, Backend.Request req) {
        req.doctor();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table) {
            if (matches(row, "owner", req.param("owner")) && matches(row, "category", req.param("category"))
                    && (req.param("keyword").isEmpty() || String.valueOf(row.get("title")).contains(req.param("keyword")))) {
                rows.add(row);
            }
        }
        int start = Math.min(Math.max(req.intParam("start", 0), 0), rows.size());
        return new ArrayList<>(rows.subList(start, Math.min(start + req.intParam("size", 10), rows.size())));
    }

    private static boolean matches(Map<String, Object> row, String field, String value) {
        return value.isEmpty() || value.equals(String.valueOf(row.get(field)));
    }
}
