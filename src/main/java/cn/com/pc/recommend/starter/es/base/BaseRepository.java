/*
 * Builds an Elasticsearch search request from a query parameter object. Subclasses supply the
 * request they use and run the search. The shared builder sets the index, paging, hit tracking,
 * sorting and score tracking. It then turns three field-to-values maps into terms clauses of one
 * bool query.
 */
package cn.com.pc.recommend.starter.es.base;

import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.builder.SearchSourceBuilder;

public abstract class BaseRepository {

    public SearchRequest getBaseSearchRequest(BaseQueryParam baseQueryParam) {
        SearchRequest searchRequest = new SearchRequest(baseQueryParam.getIndex());

        // The source builder is edited in place, so the request needs no reassignment.
        SearchSourceBuilder searchSourceBuilder = searchRequest.source();
        searchSourceBuilder.from(baseQueryParam.getFrom());
        searchSourceBuilder.size(baseQueryParam.getSize());

        searchSourceBuilder.trackTotalHits(baseQueryParam.getTrackTotalHits());

        // Sorts apply in list order, so earlier fields take priority.
        baseQueryParam.getSortFields().forEach(
                sortField -> searchSourceBuilder.sort(sortField.getField(), sortField.getSortOrder())
        );

        searchSourceBuilder.trackScores(baseQueryParam.getTrackScores());

        BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
        // Each key becomes one terms clause matching any of its values, and must clauses are all
        // required. For example, {tag:[a,b], type:[x]} needs tag a or b and type x.
        baseQueryParam.getMustMap().keySet().forEach(
                key -> boolQueryBuilder.must(
                        QueryBuilders.termsQuery(key, baseQueryParam.getMustMap().get(key)))
        );
        baseQueryParam.getMustNotMap().keySet().forEach(
                key -> boolQueryBuilder.mustNot(
                        QueryBuilders.termsQuery(key, baseQueryParam.getMustNotMap().get(key)))
        );
        // With a must clause present, should clauses only raise scores. Without one, at least one
        // should clause must match.
        baseQueryParam.getShouldMap().keySet().forEach(
                key -> boolQueryBuilder.should(
                        QueryBuilders.termsQuery(key, baseQueryParam.getShouldMap().get(key)))
        );

        // If all three maps are empty, the bool query matches every document.
        searchSourceBuilder.query(boolQueryBuilder);

        return searchRequest;
    }

    public abstract SearchRequest getSearchRequest(BaseQueryParam baseQueryParam);

    public abstract SearchResponse getSearchResponse(SearchRequest searchRequest);
}
