/*
 * Checks how BaseRepository's getBaseSearchRequest turns a BaseQueryParam into a search request,
 * by printing the request's indices and source as text and comparing them with expected JSON. One
 * case sets every parameter; the other sets only the index and relies on the defaults.
 */
package cn.com.pc.recommend.starter.es.base;

import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.sort.SortOrder;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class BaseRepositoryTest {
    /**
     * The anonymous subclass exposes getBaseSearchRequest through getSearchRequest;
     * getSearchResponse returns null, and no test here calls it.
     */
    private final BaseRepository repository = new BaseRepository() {
        public SearchRequest getSearchRequest(BaseQueryParam baseQueryParam) {
            return getBaseSearchRequest(baseQueryParam);
        }
        public SearchResponse getSearchResponse(SearchRequest searchRequest) {
            return null;
        }
    };

    private String json(BaseQueryParam param) {
        SearchRequest request = repository.getSearchRequest(param);
        // Double quotes become single quotes so the expected strings need no escaping; the index
        // array prints as [a] ahead of the source.
        return (Arrays.toString(request.indices()) + request.source()).replace('"', '\'');
    }

    @Test
    public void buildsRequestFromAllParams() {
        BaseQueryParam param = new BaseQueryParam();
        param.setIndex("a");
        param.setFrom(2);
        param.setSize(5);
        param.setTrackTotalHits(true);
        param.setTrackScores(true);
        param.setSortFields(Arrays.asList(
                new BaseQueryParam.SortField("x", SortOrder.DESC), new BaseQueryParam.SortField("y", SortOrder.ASC)));
        param.getMustMap().put("m", Arrays.asList(1, 2));
        param.getMustNotMap().put("n", Arrays.asList("d"));
        param.getShouldMap().put("s", Arrays.asList("c"));
        // Sort fields keep their list order, and a true trackTotalHits renders as 2147483647,
        // Integer.MAX_VALUE.
        assertEquals("[a]{'from':2,'size':5,'query':{'bool':{'must':[{'terms':{'m':[1,2],'boost':1.0}}],"
                + "'must_not':[{'terms':{'n':['d'],'boost':1.0}}],'should':[{'terms':{'s':['c'],'boost':1.0}}],"
                + "'adjust_pure_negative':true,'boost':1.0}},'sort':[{'x':{'order':'desc'}},{'y':{'order':'asc'}}],"
                + "'track_scores':true,'track_total_hits':2147483647}", json(param));
    }

    @Test
    public void indexOnlyUsesDefaults() {
        BaseQueryParam param = new BaseQueryParam();
        param.setIndex("a");
        // The defaults give from 0, size 10, an empty bool query, no sort, no track_scores, and
        // track_total_hits -1 for the false flag.
        assertEquals("[a]{'from':0,'size':10,'query':{'bool':{'adjust_pure_negative':true,'boost':1.0}},"
                + "'track_total_hits':-1}", json(param));
    }
}
