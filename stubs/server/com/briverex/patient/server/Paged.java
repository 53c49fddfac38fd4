// Stands in for the app's backend: one page of a list, in the page object the new version's beans read.
package com.briverex.patient.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of records as the server's pager answers it: list, total, pageNum, pageSize, pages,
 * nextPage, hasNextPage, isLastPage. Pages count from 1; a missing or bad page or size field
 * takes page 1 and the default size.
 */
final class Paged {

    private Paged() {
    }

    static JsonObject of(List<? extends JsonElement> all, String page, String size, int defaultSize) {
        int pageNum = Math.max(1, Store.number(page, 1));
        int pageSize = Math.max(1, Store.number(size, defaultSize));
        int pages = (all.size() + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("total", all.size());
        answer.addProperty("pageNum", pageNum);
        answer.addProperty("pageSize", pageSize);
        answer.addProperty("pages", pages);
        answer.addProperty("hasNextPage", pageNum < pages);
        answer.addProperty("isLastPage", pageNum >= pages);
        answer.addProperty("nextPage", pageNum < pages ? pageNum + 1 : 0);
        return answer;
    }

    /** One page of a list (pages count from 1; empty past the end). */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }
}
