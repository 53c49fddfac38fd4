/*
 * Collects search results in three lists, AppMenu modules, NewsData news and HealthData tools,
 * each null until its setter runs.
 */
package com.briverex.patient.bean;

import java.util.List;

public class SearchBean {

    private List<AppMenu> modules;
    private List<NewsData> news;
    private List<HealthData> tools;

    public List<AppMenu> getModules() {
        return modules;
    }

    public void setModules(List<AppMenu> modules) {
        this.modules = modules;
    }

    public List<NewsData> getNews() {
        return news;
    }

    public void setNews(List<NewsData> news) {
        this.news = news;
    }

    public List<HealthData> getTools() {
        return tools;
    }

    public void setTools(List<HealthData> tools) {
        this.tools = tools;
    }

    /**
     * Prints each list through its elements' own toString, so news and tools entries show their
     * full field listings.
     */
    @Override
    public String toString() {
        return "SearchBean{" +
                "modules=" + modules +
                ", news=" + news +
                ", tools=" + tools +
                '}';
    }
}
