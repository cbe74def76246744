/*
 * Unit tests for MainDataResp, which parses the home payload's four arrays (first-level titles,
 * second-level categories, templates and template details) and answers lookups over them. The
 * payload links them by id: templates point to categories through cid, categories point to titles
 * through pid, and details point to templates through pid. The tests follow those links through
 * grouping by title, sub-list ordering, detail lookup and partial parsing.
 */
package com.jl.module_camera.core.req.respone

import com.jl.module_camera.core.data.template.TitleInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainDataRespTest {
    /**
     * Titles are listed out of id order. A has two categories, a1 and a2, and a2 holds two
     * templates. Only template 102 has details, listed with positions 2, 3 and 1.
     */
    private val payload = """{"code":0,"msg":"ok","data":{
        "level_one_category":[{"id":2,"name":"B"},{"id":1,"name":"A"}],
        "level_two_category":[{"id":10,"pid":1,"name":"a1"},{"id":11,"pid":1,"name":"a2"},{"id":20,"pid":2,"name":"b1"}],
        "image_template":[{"id":100,"cid":10,"name":"t1","pic":"p1"},{"id":101,"cid":11,"name":"t2","pic":"p2"},
            {"id":102,"cid":11,"name":"t3","pic":"p3"},{"id":200,"cid":20,"name":"t4","pic":"p4"}],
        "image_template_detail":[[{"pid":102,"position":2,"pic":"bg"},{"pid":102,"position":3,"pic":"fg"},{"pid":102,"position":1,"pic":"x"}]]}}"""

    private val resp = MainDataResp(payload)

    private fun title(name: String) = TitleInfo().apply { title = name }

    @Test
    fun titlesKeepInputOrderAndTemplatesGroupByTitle() {
        // Titles keep input order. A collects t1, t2 and t3 from categories 10 and 11. B's single
        // template carries its three ids, its category name as subTitle and its pic as resultUrl.
        assertEquals(listOf(2 to "B", 1 to "A"), resp.titleInfos.map { it.firstLevelId to it.title })
        assertEquals(listOf("t1", "t2", "t3"), resp.getTemplateInfos(title("A"), 0).map { it.templateName })
        val t4 = resp.getTemplateInfos(title("B"), 0).single()
        assertEquals(listOf(2, 20, 200, "b1", "p4"), listOf(t4.firstLevelId, t4.secondLevelId, t4.thridLevelId, t4.subTitle, t4.resultUrl))
        // An unknown title gives null. A null title with count 3 gives three distinct templates.
        assertNull(resp.getTemplateInfos(title("C"), 0))
        val random = resp.getTemplateInfos(null, 3)
        assertEquals(3, random.map { it.templateName }.toSet().size)
    }

    @Test
    fun subInfosPutTheTemplateFirstWithStartIndexes() {
        val t3 = resp.loadTemplateInfoWithId(102)
        // Repeated five times because the result is built again on every call. Each time, the
        // chosen template must come first and each sub title's startIndex must point at its first
        // template.
        repeat(5) {
            val info = resp.getSubInfos(t3, 2)
            assertEquals(listOf("t3", "t2", "t1"), info.subTemplateList.map { it.templateName })
            assertEquals("a2", info.subTitleList[0].subTitle)
            for (sub in info.subTitleList) {
                assertEquals(sub.subTitle, info.subTemplateList[sub.startIndex].subTitle)
                assertTrue(info.subTemplateList.take(sub.startIndex).none { it.subTitle == sub.subTitle })
            }
        }
    }

    @Test
    fun detailTakesPosition2AsBackgroundAnd3AsForeground() {
        // Position 2 becomes bgUrl and position 3 becomes fgUrl, while position 1 is not used. A
        // template without details gives null, and an unknown id gives null.
        val detail = resp.loadTemplateDetailInfo(resp.loadTemplateInfoWithId(102))
        assertEquals(listOf("t3", "bg", "fg"), listOf(detail.templateName, detail.bgUrl, detail.fgUrl))
        assertNull(resp.loadTemplateDetailInfo(resp.loadTemplateInfoWithId(100)))
        assertNull(resp.loadTemplateInfoWithId(999))
    }

    @Test
    fun malformedPayloadKeepsWhatParsed() {
        // The entry "oops" is skipped and later titles still parse. A template without pic still
        // loads by id, and text that isn't JSON yields no titles.
        val partial = MainDataResp("""{"data":{"level_one_category":[{"id":1,"name":"A"},"oops",{"id":2,"name":"B"}],
            "image_template":[{"id":5,"cid":9,"name":"t"}],"image_template_detail":[[{"pid":404}]]}}""")
        assertEquals(listOf("A", "B"), partial.titleInfos.map { it.title })
        assertEquals(5, partial.loadTemplateInfoWithId(5).thridLevelId)
        assertTrue(MainDataResp("not json").titleInfos.isEmpty())
    }
}
