package com.bravovo.app.designsystem

import androidx.compose.ui.graphics.Color

/**
 * 深色模式色板。这里只给十六进制取值。
 */
object DesignTokensDark {

    // 文字与背景
    /** 页面背景 `#1a191b` */
    val background = Color(0xFF1A191B)
    /** 主文字（标题）`#f4f4f2` */
    val foreground = Color(0xFFF4F4F2)
    /** 卡片 / 面板背景 `#2d2d2d` */
    val card = Color(0xFF2D2D2D)
    /** 卡片上的文字 `#f4f4f2` */
    val cardForeground = Color(0xFFF4F4F2)
    /** 弹层 / 底部抽屉背景 `#1a191b` */
    val popover = Color(0xFF1A191B)
    /** 弹层文字 `#f4f4f2` */
    val popoverForeground = Color(0xFFF4F4F2)

    // 主操作
    /** 主按钮底色（近白）`#f4f4f2` */
    val primary = Color(0xFFF4F4F2)
    /** 主按钮上的字 `#000000` */
    val primaryForeground = Color(0xFF000000)
    /** 次级操作底色 `#2d2d2d` */
    val secondary = Color(0xFF2D2D2D)
    /** 次级按钮上的字 `#f4f4f2` */
    val secondaryForeground = Color(0xFFF4F4F2)

    // 弱化（说明文字 / 未激活）
    /** 弱化底色 `#383838` */
    val muted = Color(0xFF383838)
    /** 弱化文字 / 未激活指示 `#adadaf` */
    val mutedForeground = Color(0xFFADADAF)
    /** hover / pressed / 选中 `#383838` */
    val accent = Color(0xFF383838)
    /** 强调上的字 `#ffffff` */
    val accentForeground = Color(0xFFFFFFFF)

    // 语义底色
    /** 错误 / 破坏性底色 `#dc2626` */
    val destructive = Color(0xFFDC2626)
    /** 错误上的白字 */
    val destructiveForeground = Color(0xFFFFFFFF)

    // 栅格 / 输入框描边
    /** 边线 `#484848` */
    val border = Color(0xFF484848)
    /** 输入框 `#1e1e1e` */
    val input = Color(0xFF1E1E1E)
    /** 焦点环 `#2db3cb` */
    val ring = Color(0xFF2DB3CB)

    // 品牌色
    /** 品牌色 `#c94476` */
    val brand = Color(0xFFC94476)
    /** 按下态（变深） `#b84069` */
    val brandPressed = Color(0xFFB84069)
    /** 品牌色上的字 `#ffffff` */
    val brandForeground = Color(0xFFFFFFFF)
    /** 品牌色文字 `#f59cbd` */
    val brandText = Color(0xFFF59CBD)

    // 语义功能色
    /** 成功 `#24de65` */
    val success = Color(0xFF24DE65)
    /** 警告 `#ff920c` */
    val warning = Color(0xFFFF920C)
    /** 错误 `#ff463c` */
    val error = Color(0xFFFF463C)
    /** 链接 / 高亮 `#2db3cb`（同 ring） */
    val link = Color(0xFF2DB3CB)

    // Surface / 状态
    /** 按下态底色（同 accent，深色模式） `#383838` */
    val surfacePressed = accent
    /** 选中态底色 `#383838` */
    val surfaceSelected = accent
    /** 弹层背景 `#484848`（最亮一级） */
    val surfaceHighest = Color(0xFF484848)

    /** 分组列表背景 `#1c1c1c` */
    val groupedBg = Color(0xFF1C1C1C)
    /** 分隔线 / chevron `#484848`（同 border） */
    val groupedChevron = Color(0xFF484848)
    /** 分组标题（灰小字）`#adadaf`（同 mutedForeground） */
    val groupedSection = Color(0xFFADADAF)

    /** 页头背景 `#1a191b`（同 background） */
    val headerBg = background
    /** 页头图标 / 文字 `#ffffff` */
    val headerTint = Color(0xFFFFFFFF)

    /** 悬浮按钮底色 `#ffffff` */
    val fabBg = Color(0xFFFFFFFF)
    /** 悬浮按钮按下 `#f0f0f0` */
    val fabBgPressed = Color(0xFFF0F0F0)
    /** 悬浮按钮图标 `#000000` */
    val fabIcon = Color(0xFF000000)

    // 开关（switch）
    /** 开启态轨道 `#15803d` */
    val switchTrackActive = Color(0xFF15803D)
    /** 关闭态轨道 `#3b393d` */
    val switchTrackInactive = Color(0xFF3B393D)
    /** 开启态滑块 `#ffffff` */
    val switchThumbActive = Color(0xFFFFFFFF)
    /** 关闭态滑块 `#c8c8c8` */
    val switchThumbInactive = Color(0xFFC8C8C8)
    /** 开启态单选点 `#0a81ff` */
    val radioActive = Color(0xFF0A81FF)
    /** 非选中 `#767676` */
    val radioInactive = Color(0xFF767676)

    // 认证 / 登录
    /** Hero 渐变起点 `#c94476` */
    val authGradientStart = Color(0xFFC94476)
    /** Hero 渐变终点 `#8e2f50` */
    val authGradientEnd = Color(0xFF8E2F50)
    /** Hero 标题 `#f4f4f2` */
    val authHeroTitle = Color(0xFFF4F4F2)
    /** Hero 副标题 `#adadaf` */
    val authHeroSubtitle = Color(0xFFADADAF)
    /** "或" 分隔线 `#3b3b3b` */
    val authOrDivider = Color(0xFF3B3B3B)
    /** "或" 文字 `#adadaf` */
    val authOrText = Color(0xFFADADAF)
    /** 登录页底色（深灰，区别于纯黑）`#1a1a1a` */
    val authScreenBg = Color(0xFF1A1A1A)
    /** 表单卡片底 `#2d2d2d`（同 card） */
    val authCardBg = Color(0xFF2D2D2D)
    /** 输入框底 `#242426` */
    val authInputBg = Color(0xFF242426)
    /** 输入框描边 `#767676` */
    val authInputBorder = Color(0xFF767676)
    /**
     * Aliases read the value of a val declared earlier in this object, so the source must stay
     * above the alias; moved below it, the alias is read before the source is set. This one
     * follows authInputBorder, `#767676`.
     */
    val authOtpBorder = authInputBorder
    /**
     * Follows authGradientStart, `#c94476`, not brand, though both hold the same value.
     */
    val authOtpFocus = authGradientStart
    /**
     * Same value as foreground, `#f4f4f2`, but a literal, so it does not follow changes to
     * foreground.
     */
    val authOtpFilled = Color(0xFFF4F4F2)
    /**
     * Password strength runs weak, fair, good, strong. Weak repeats error, `#ff463c`, as a
     * literal.
     */
    val authPasswordWeak = Color(0xFFFF463C)
    /**
     * Repeats warning, `#ff920c`.
     */
    val authPasswordFair = Color(0xFFFF920C)
    /**
     * `#29d772` sits between fair and strong; it is the only strength color that repeats no other
     * token.
     */
    val authPasswordGood = Color(0xFF29D772)
    /**
     * Repeats success, `#24de65`.
     */
    val authPasswordStrong = Color(0xFF24DE65)
    /**
     * Color for no input yet; repeats border, `#484848`.
     */
    val authPasswordEmpty = Color(0xFF484848)
    /**
     * Repeats mutedForeground, `#adadaf`.
     */
    val authFooterText = Color(0xFFADADAF)
    /**
     * Repeats brandText, `#f59cbd`.
     */
    val authLink = Color(0xFFF59CBD)
    /**
     * Same value as intimacyFill, `#e87ba3`.
     */
    val authLinkPressed = Color(0xFFE87BA3)

    // 播放器
    /** 播放器全屏黑 `#000000` */
    val playerBg = Color(0xFF000000)
    /** 播放器浮层控件前景(恒白) `#ffffff` */
    val playerControl = Color(0xFFFFFFFF)
    /** 弱化控件 `#c8c8c8` */
    val playerControlMuted = Color(0xFFC8C8C8)
    /** 模糊层压暗蒙版 `#000000`@b3 */
    val playerScrim = Color(0xB3000000)
    /** 弹幕文字（叠在视频上） `#ffffff` */
    val danmakuText = Color(0xFFFFFFFF)
    /** 自己发的弹幕高亮(同 brandText) `#f59cbd` */
    val danmakuSelf = Color(0xFFF59CBD)

    // 亲密 / 铭牌 / 状态
    /** 亲密进度条轨道（同 accent，深底） `#383838` */
    val intimacyTrack = Color(0xFF383838)
    /** 亲密进度条填充 `#e87ba3` */
    val intimacyFill = Color(0xFFE87BA3)
    /** 等级徽章(已达) `#e87ba3` */
    val levelBadgeBg = Color(0xFFE87BA3)
    /**
     * Black text on the `#e87ba3` badge.
     */
    val levelBadgeFg = Color(0xFF000000)
    /** 铭牌锁定(未达) */
    val levelLockedBg = card
    /**
     * Follows mutedForeground, `#adadaf`.
     */
    val levelLockedFg = mutedForeground
    /** 「在线」绿 `#24de65`(同 success) */
    val bondOnline = Color(0xFF24DE65)
    /** 自己气泡实色底 `#8e2f50` */
    val bubbleSelfBg = Color(0xFF8E2F50)
    /**
     * Pale pink `#ffe3ee` text on the `#8e2f50` bubble.
     */
    val bubbleSelfFg = Color(0xFFFFE3EE)
    /** 非自己气泡底卡片 */
    val bubblePeerBg = card
    /**
     * Follows foreground, `#f4f4f2`.
     */
    val bubblePeerFg = foreground

    // 投票
    val voteTrack = accent
    /**
     * Same value as voteLeading and intimacyFill, `#e87ba3`, each a separate literal.
     */
    val voteFill = Color(0xFFE87BA3)
    /** 领先高亮文字 `#e87ba3` */
    val voteLeading = Color(0xFFE87BA3)

    // 货币（功能性指示色）
    /** 金币 `#e0c48f` */
    val coin = Color(0xFFE0C48F)
    /** 积分 `#b9a6f2` */
    val credit = Color(0xFFB9A6F2)

    // 状态
    val statusUpdating = Color(0xFFC94476)
    /**
     * Repeats mutedForeground, `#adadaf`.
     */
    val statusCompleted = Color(0xFFADADAF)
    /**
     * `#6f5fc4` is used by no other token here.
     */
    val statusPrivate = Color(0xFF6F5FC4)

    // 杂项
    val rankTop = Color(0xFFE0C48F)
    /** 阴影基底 `#000000` */
    val shadowColor = Color(0xFF000000)
    /** 涟漪高亮 `#14ffffff` */
    val surfaceRipple = Color(0x14FFFFFF)
    /** 弹窗遮罩 `#99000000` */
    val overlay = Color(0x99000000)
    /** 根导航深色底 `#000000` */
    val navigationRoot = Color(0xFF000000)
}
