/*
 * Generic page wrapper in which T is the type of list itself, such as List<NewsData>, not its
 * element type.
 */
package com.briverex.patient.bean;

public class PageBaseBean<T> {
    public int total;
    public T list;
    public int pageNum;
    public int pageSize;
    public int nextPage;
    public boolean isLastPage;
    public boolean hasNextPage;
    public int pages;
}
