/*
 * Composable slot lambdas for the phone and nickname input fields, giving each field its label,
 * hint and leading icon.
 */
package com.drateto.app.ui.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Color takes ARGB here, so an alpha of 0x99 gives white at about 60% opacity for labels.
 */
internal val phoneLabelLambda: @Composable () -> Unit = { Text("手机号码", color = Color(0x99FFFFFF)) }

/**
 * Hints use an alpha of 0x55, roughly 33% opaque, so they look fainter than the labels.
 */
internal val phoneHintLambda: @Composable () -> Unit = { Text("请输入 11 位手机号", color = Color(0x55FFFFFF)) }

/**
 * A null contentDescription marks the icon as decorative, so screen readers skip it.
 */
internal val phoneIconLambda: @Composable () -> Unit = { Icon(Icons.Filled.PhoneAndroid, contentDescription = null, tint = Color(0xFF92FE9D)) }

internal val nicknameLabelLambda: @Composable () -> Unit = { Text("昵称", color = Color(0x99FFFFFF)) }

internal val nicknameHintLambda: @Composable () -> Unit = { Text("给自己起个守护者昵称", color = Color(0x55FFFFFF)) }

internal val personIconLambda: @Composable () -> Unit = { Icon(Icons.Filled.Person, contentDescription = null, tint = Color(0xFF92FE9D)) }
