/*
 * Holds the app's Compose color palette as one shared object of read-only Color values. Each value
 * is written as a 0xAARRGGBB literal. Many role-specific tokens, such as the switch, auth, player
 * and chat colors, are not new literals but point at base tokens declared earlier. Recoloring a
 * base token therefore also recolors every token that aliases it.
 */
package com.bravovo.app.designsystem

import androidx.compose.ui.graphics.Color

/**
 * Compose color tokens of the app's design system.
 */
object DesignTokens {

    /**
     * The first two hex digits are alpha. FF means fully opaque, and every literal above
     * playerScrim uses it.
     */
    val background = Color(0xFFFFFFFF)
    val foreground = Color(0xFF000000)
    val card = Color(0xFFFFFFFF)
    val cardForeground = Color(0xFF000000)
    val popover = Color(0xFFFFFFFF)
    val popoverForeground = Color(0xFF000000)
    val primary = Color(0xFF000000)
    val primaryForeground = Color(0xFFFFFFFF)
    val secondary = Color(0xFFF5F5F5)
    val secondaryForeground = Color(0xFF000000)
    val muted = Color(0xFFEAEAEA)
    val mutedForeground = Color(0xFF686868)
    val accent = Color(0xFFEAEAEA)
    val accentForeground = Color(0xFF000000)
    val destructive = Color(0xFFDC2626)
    val destructiveForeground = Color(0xFFFFFFFF)
    val border = Color(0xFFEAEAEA)
    val input = Color(0xFFF5F5F5)
    val ring = Color(0xFF2DB3CB)
    val brand = Color(0xFFC94476)
    val brandPressed = Color(0xFFB84069)
    val brandForeground = Color(0xFFFFFFFF)
    val brandText = Color(0xFFB84069)
    val success = Color(0xFF15803D)
    val warning = Color(0xFFB45309)
    val error = Color(0xFFDC2626)
    val link = Color(0xFF0E7490)
    val surfacePressed = Color(0xFFF0F0F2)
    val surfaceSelected = Color(0xFFC8C8C8)
    val surfaceHighest = Color(0xFFEAEAEA)
    val groupedBg = Color(0xFFF0F0F2)
    val groupedChevron = Color(0xFFC8C8CA)
    val groupedSection = Color(0xFF686868)
    val headerBg = Color(0xFFFFFFFF)
    val headerTint = Color(0xFF18181B)
    val fabBg = Color(0xFF000000)
    val fabBgPressed = Color(0xFF1A1A1A)
    val fabIcon = Color(0xFFFFFFFF)
    /**
     * An alias copies the value of the earlier token. Object properties are initialized in
     * declaration order, so a base token must stay above any token that refers to it.
     */
    val switchTrackActive = success
    val switchTrackInactive = Color(0xFFDDDDDD)
    val switchThumbActive = background
    val switchThumbInactive = Color(0xFF767676)
    val radioActive = Color(0xFF007BFF)
    val radioInactive = Color(0xFF919191)
    /**
     * The auth gradient runs from the brand pink to a darker literal. authLinkPressed reuses that
     * darker end, so both change together.
     */
    val authGradientStart = brand
    val authGradientEnd = Color(0xFF8E2F50)
    val authHeroTitle = fabBgPressed
    val authHeroSubtitle = groupedSection
    val authOrDivider = Color(0xFFD0D0D2)
    val authOrText = Color(0xFF686868)
    val authScreenBg = Color(0xFFFAFAFA)
    val authCardBg = Color(0xFFFFFFFF)
    val authInputBg = Color(0xFFFFFFFF)
    val authInputBorder = radioInactive
    val authOtpBorder = radioInactive
    val authOtpFocus = brand
    val authOtpFilled = Color(0xFF1A1A1A)
    val authPasswordWeak = Color(0xFFFF3E30)
    val authPasswordFair = Color(0xFFFF7700)
    val authPasswordGood = Color(0xFF22C55E)
    val authPasswordStrong = Color(0xFF29D772)
    val authPasswordEmpty = authOrDivider
    val authFooterText = Color(0xFF71717A)
    val authLink = brandText
    val authLinkPressed = authGradientEnd
    val playerBg = Color(0xFF000000)
    val playerControl = Color(0xFFFFFFFF)
    val playerControlMuted = surfaceSelected
    /**
     * Alpha B3 is 179 of 255, about 70% opaque black over the video.
     */
    val playerScrim = Color(0xB3000000)
    val danmakuText = Color(0xFFFFFFFF)
    val danmakuSelf = Color(0xFFF59CBD)
    val intimacyTrack = Color(0xFFFFE3EE)
    val intimacyFill = brand
    val levelBadgeBg = brandText
    val levelBadgeFg = Color(0xFFFFFFFF)
    val levelLockedBg = muted
    val levelLockedFg = groupedSection
    val bondOnline = success
    val bubbleSelfBg = intimacyTrack
    val bubbleSelfFg = Color(0xFF5E1F36)
    val bubblePeerBg = secondary
    val bubblePeerFg = Color(0xFF000000)
    val voteTrack = muted
    val voteFill = brand
    val voteLeading = brand
    val coin = Color(0xFF7D6128)
    val credit = Color(0xFF6F5FC4)
    val statusUpdating = brandText
    val statusCompleted = groupedSection
    val statusPrivate = credit
    val rankTop = coin
    val shadowColor = foreground
    /**
     * Alpha 14 is 20 of 255, about 8% black, giving a faint press tint.
     */
    val surfaceRipple = Color(0x14000000)
    /**
     * Alpha 99 is 153 of 255, a 60% black dim layer.
     */
    val overlay = Color(0x99000000)
    /**
     * Aliases foreground, as shadowColor does, so all three follow a change to foreground.
     */
    val navigationRoot = foreground
}
