package jp.co.obraria.android.lib.cylibrary.tracker;

import java.util.Map;

/**
 * 各種トラッキング送信時のパラメータ生成処理の抽象クラス
 */
abstract class TrackBuilderBase {
    /**
     * 空文字かどうかをチェックする.
     * @param str 判定対象文字列
     * @return true:空の場合、false：存在する場合
     */
    protected boolean isEmpty(final String str) {
        return (str == null ? true : str.trim().isEmpty());
    }

    /**
     * ParameterMapを生成する.
     *
     * @return prameterMap
     */
    abstract Map<String, Object> build();
}
