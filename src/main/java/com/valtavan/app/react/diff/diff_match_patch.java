package com.valtavan.app.react.diff;

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;

import java.util.LinkedList;
import java.util.List;

/**
 * RN 热更新补丁的比对与打补丁, 交给 diff-match-patch 库 (DiffMatchPatch) 完成
 */
public class diff_match_patch {

    private final DiffMatchPatch dmp = new DiffMatchPatch();

    /** 补丁文本解析为补丁列表 */
    public List<Patch> patch_fromText(String textline) {
        LinkedList<Patch> patches = new LinkedList<Patch>();
        for (DiffMatchPatch.Patch p : dmp.patchFromText(textline)) {
            patches.add(new Patch(p));
        }
        return patches;
    }

    /** 打补丁: 返回 {新文本, 每个补丁是否成功的 boolean[]} */
    public Object[] patch_apply(LinkedList<Patch> patches, String text) {
        LinkedList<DiffMatchPatch.Patch> list = new LinkedList<DiffMatchPatch.Patch>();
        for (Patch p : patches) {
            list.add(p.patch);
        }
        return dmp.patchApply(list, text);
    }

    public static class Patch {
        final DiffMatchPatch.Patch patch;

        Patch(DiffMatchPatch.Patch patch) {
            this.patch = patch;
        }

        @Override
        public String toString() {
            return patch.toString();
        }
    }
}
